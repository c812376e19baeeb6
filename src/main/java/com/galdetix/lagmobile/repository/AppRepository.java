/*
 * Keeps one Couchbase Lite database in static fields and stores posts in it as documents, each
 * tagged with a "type" equal to the post class's simple name. init must run first: it opens the
 * database, sets the shared fields that every other method reads, and checks a version marker
 * document, wiping the database when the marker says version 1. Queries select the document body
 * plus its id, and extractPost turns each row back into a post.
 */
package com.galdetix.lagmobile.repository;

import android.content.Context;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Document;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.Ordering;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.SelectResult;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.lagmobile.model.API.Post;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.couchbase.lite.Expression.intValue;
import static com.couchbase.lite.Expression.property;
import static com.couchbase.lite.Expression.string;

public class AppRepository {
	private static final String LOG_TAG = AppRepository.class.getCanonicalName();
	private static final String DATABASE_NAME = "LAGMOBILE";
	/**
	 * Version written into new marker documents; a stored marker with any other value sends init
	 * into migrate.
	 */
	private static final int LATEST_VERSION = 2;

	private static Database database;
	private static DataSource.As dataSource;
	private static DatabaseProperties databaseProperties;

	/**
	 * Only version 1 has a migration; a marker with any other old value is left as it is.
	 */
	public static void migrate(Context context) {
		if (databaseProperties.getVersionCode() == 1) {
			migrateFromV1(context);
		}
	}

	private static void migrateFromV1(Context context) {
		try {
			// Deleting drops every stored post as well as the old marker.
			database.delete();
			DatabaseConfiguration config = new DatabaseConfiguration(context);
			database = new Database(DATABASE_NAME, config);
			dataSource = DataSource.database(database);
			databaseProperties = new DatabaseProperties();
			// A fresh marker at LATEST_VERSION, so the next init skips migration.
			databaseProperties.save();
		} catch (CouchbaseLiteException e) {
			Log.e(LOG_TAG, "Could not init database: " + e.getMessage());
		}
	}

	public static void init(Context context) {
		try {
			DatabaseConfiguration config = new DatabaseConfiguration(context);
			// Existence is checked before the constructor runs, since opening a Database by name
			// creates it when missing.
			boolean dbExists = Database.exists(DATABASE_NAME, new File(config.getDirectory()));
			database = new Database(DATABASE_NAME, config);
			dataSource = DataSource.database(database);
			// Example: an existing database with no marker gets version 1 from
			// getDatabaseProperties, so migrate wipes it; a new database has a fresh marker saved
			// at version 2.
			databaseProperties = dbExists ? getDatabaseProperties() : new DatabaseProperties();
			if (!dbExists) {
				databaseProperties.save();
			} else if (databaseProperties.getVersionCode() != LATEST_VERSION) {
				migrate(context);
			}
		} catch (CouchbaseLiteException e) {
			Log.e(LOG_TAG, "Could not init database: " + e.getMessage());
		}
	}

	private static DatabaseProperties getDatabaseProperties() {
		// Column 0 is the document body as a Dictionary and column 1 is its id, the layout the
		// code below reads by index.
		Query query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
				.from(dataSource)
				.where(property("type").equalTo(string(DatabaseProperties.class.getSimpleName())))
				.limit(intValue(1));
		try {
			Result result = query.execute().next();
			if (result != null) {
				String uid = result.getString(1);
				Map<String, Object> map = ((Dictionary) result.getValue(0))
						.toMap();//copy into a plain map so the id can be added
				// The document id goes under "id", the key that maps onto DatabaseProperties' id
				// field.
				map.put("id", uid);
				return toDatabaseProps(map);
			}
		} catch (CouchbaseLiteException e) {
			e.printStackTrace();
		}
		// A missing marker row and a failed query both fall back to version 1, which init treats
		// as needing migration.
		return new DatabaseProperties(1);
	}

	public static Document getDocument(String id) {
		return database.getDocument(id);
	}

	/**
	 * Looks up by document id, the UID, not by the post's own id property.
	 */
	public static <T> T getPost(String id, Class<T> postClass) {
		Document document = getDocument(id);
		return Post.fromDocumentProps(document.toMap(), postClass);
	}

	/**
	 * Matches the stored "id" property as an integer together with the type; returns null when no
	 * document matches.
	 */
	public static <T extends Post> T getPost(int uid, Class<T> postClass) {
		List<T> posts = getPosts(QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
				.from(dataSource)
				.where(property("type").equalTo(string(postClass.getSimpleName()))
						.and(property("id").equalTo(intValue(uid))))
				.limit(intValue(1)), postClass);
		if (posts.isEmpty()) return null;
		return posts.get(0);
	}

	/**
	 * Returns a T-type list from the local docs
	 * @param postClass Fully qualified class to be query from the local docs
	 * @param <T> Any class which is assignable to {@link Post}
	 * @return return a list T-type object
	 */
	public static <T extends Post> List<T> getPosts(Class<T> postClass) {
		// Newest first by the "date" property; the limit overload below keeps this order.
		return getPosts(QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
						.from(dataSource)
						.where(property("type").equalTo(string(postClass.getSimpleName())))
						.orderBy(Ordering.property("date").descending()),
				postClass);
	}

	public static <T extends Post> List<T> getPosts(int limit, Class<T> postClass) {
		return getPosts(QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
						.from(dataSource)
						.where(property("type").equalTo(string(postClass.getSimpleName())))
						.orderBy(Ordering.property("date").descending())
						.limit(intValue(limit)),
				postClass);
	}

	/**
	 * Returns a T-type list from the local docs
	 * @param query Query params for querying from the local docs
	 * @param postClass Fully qualified class to be query from the local docs
	 * @param <T> Any class which is assignable to {@link Post}
	 * @return return a list T-type object
	 */
	public static <T extends Post> List<T> getPosts(Query query, Class<T> postClass) {
		List<T> posts = new ArrayList<>();
		try {
			// Each row must have the select(all, Meta.id) layout that extractPost reads by index.
			for (Result result : query.execute()) {
				posts.add(extractPost(result, postClass));
			}
		} catch (CouchbaseLiteException e) {
			e.printStackTrace();
		}
		return posts;
	}

	private static <T> T extractPost(Result result, Class<T> postClass) {
		if (result == null) return null;
		String uid = result.getString(1);
		Map<String, Object> map = ((Dictionary) result.getValue(0))
				.toMap();//copy into a plain map so the uid can be added
		// Posts carry the document id under "uid", unlike the marker, which uses "id".
		map.put("uid", uid);
		return Post.fromDocumentProps(map, postClass);
	}

	public static void savePost(Post post, Class<? extends Post> postClass) {
		try {
			// Removes every backslash from the body before storing; for example, the text C:\temp
			// becomes C:temp.
			cleanUp(post);
			// An existing copy is looked up by the post's id, so saving a post that is already
			// stored updates it rather than adding a duplicate.
			Post dbPost = getPost(post.getId(), postClass);
			if (dbPost == null) {
				MutableDocument document = new MutableDocument(post.toDocumentProps());
				post.setUID(document.getId());
				database.save(document);
			} else {
				// Reusing the stored UID points updatePost at the existing document.
				post.setUID(dbPost.getUID());
				updatePost(post);
			}
		} catch (CouchbaseLiteException e) {
			Log.e(LOG_TAG, "Could not save post: " + e.getMessage());
		}
	}

	private static void cleanUp(Post post) {
		post.setBody(post.getBody().replace("\\", ""));
	}

	private static void updatePost(Post post) {
		try {
			// Only CouchbaseLiteException is caught, so this IllegalArgumentException reaches the
			// caller.
			if (post.getUID() == null)
				throw new IllegalArgumentException("Post must have an id");
			Document document = database.getDocument(post.getUID());
			MutableDocument mutableDocument = document.toMutable();
			updateProps(mutableDocument, post.toDocumentProps());
			database.save(mutableDocument);
		} catch (CouchbaseLiteException e) {
			Log.e(LOG_TAG, "Could not update post: " + e.getMessage());
		}
	}

	private static void updateProps(MutableDocument mutableDocument, Map<String, Object> newProps) {
		// Keys in newProps overwrite stored values; stored keys missing from newProps are kept,
		// not removed.
		Set<Map.Entry<String, Object>> entries = newProps.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			mutableDocument.setValue(entry.getKey(), entry.getValue());
		}
	}

	public static void savePosts(List<? extends Post> posts, Class<? extends Post> postClass) {
		try {
			// All saves run inside one batch; savePost catches its own database errors, so a
			// failed post is logged and the rest still run.
			database.inBatch(() -> {
				for (Post post : posts) {
					savePost(post, postClass);
				}
			});
		} catch (CouchbaseLiteException e) {
			Log.e(LOG_TAG, "Could not save posts: " + e.getMessage());
		}
	}

	private static DatabaseProperties toDatabaseProps(Map<String, Object> map) {
		ObjectMapper objectMapper = new ObjectMapper();
		// Unknown keys such as "type" are ignored, so the marker body maps onto the two fields.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return objectMapper.convertValue(map, DatabaseProperties.class);
	}


	/**
	 * Marker document that records the schema version of the stored data.
	 */
	static class DatabaseProperties {
		private String id;
		private int versionCode;

		DatabaseProperties(int versionCode) {
			this.versionCode = versionCode;
		}

		DatabaseProperties() {
			this.versionCode = LATEST_VERSION;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		void save() throws CouchbaseLiteException {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			Map<String, Object> props = objectMapper.convertValue(this, HashMap.class);
			props.put("type", DatabaseProperties.class.getSimpleName());
			// Each call saves a new document with a generated id, so it never overwrites an
			// earlier marker.
			database.save(new MutableDocument(props));
		}
	}
}
