/*
 * Holds one complaint as the complaints API returns it and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes the seven strings and then the update time, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Equality
 * and hashing look only at id, so two copies of one complaint with different status or response
 * still count as equal.
 */
package com.galdetix.lagmobile.model.API.complaint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A complaint as the complaints API returns it.
 */
public class ComplaintResponse implements Parcelable {

    private String id;
    private String category;
    private String description;
    private String dateOccured;
    private String status;
    private String response;
    private String respondedBy;
    private Date updatedAt;

    /**
     * Each read must match the write order in writeToParcel; reordering either side shifts every
     * field after it.
     */
    protected ComplaintResponse(Parcel in) {
        id = in.readString();
        category = in.readString();
        description = in.readString();
        dateOccured = in.readString();
        status = in.readString();
        response = in.readString();
        respondedBy = in.readString();
        // A null updatedAt travels as -1 and is turned back into null here.
        long updated = in.readLong();
        updatedAt = updated == -1 ? null : new Date(updated);
    }

    public static final Creator<ComplaintResponse> CREATOR = new Creator<ComplaintResponse>() {
        @Override
        public ComplaintResponse createFromParcel(Parcel in) {
            return new ComplaintResponse(in);
        }

        @Override
        public ComplaintResponse[] newArray(int size) {
            return new ComplaintResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(dateOccured);
        dest.writeString(status);
        dest.writeString(response);
        dest.writeString(respondedBy);
        // A parcel cannot carry a null long, so -1 marks a missing date for the constructor to
        // read back as null.
        dest.writeLong(updatedAt == null ? -1 : updatedAt.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDateOccured() {
        return dateOccured;
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getRespondedBy() {
        return respondedBy;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared; with a null id on this side the result is false.
        return o instanceof ComplaintResponse && id != null && id.equals(((ComplaintResponse) o).id);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal complaints hash alike, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
