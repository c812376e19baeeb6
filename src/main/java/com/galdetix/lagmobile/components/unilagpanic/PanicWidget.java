/*
 * Home-screen widget whose button opens MainActivity with the extra triggerInitialPanic set to
 * true.
 */
package com.galdetix.lagmobile.components.unilagpanic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galdetix.lagmobile.R;

/**
 * Home-screen widget whose button opens the panic screen straight on its "raise a panic" dialog.
 */
public class PanicWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("triggerInitialPanic", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent,
        // whose extras are refreshed on each update.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_panic);
        views.setOnClickPendingIntent(R.id.widget_panic_btn, pendingIntent);
        // The same views are applied to all the given widget ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
