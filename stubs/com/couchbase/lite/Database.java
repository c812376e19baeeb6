// Stand-in for Couchbase Lite 2.x (com.couchbase.lite): the served Android build carries only native
// libraries that do not load on the JVM. A small JSON-file document store with only the members the app calls.
package com.couchbase.lite;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A document store kept in memory and written to {@code <directory>/<name>.cblite2/documents.json}
 * (a JSON object mapping document ids to their properties) after each save and at the end of a batch.
 * All access is synchronised on the instance.
 */
public class Database {
    private static final String FOLDER_SUFFIX = ".cblite2";
    private static final String FILE_NAME = "documents.json";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final File folder;
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private int batchDepth;

    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        this(name, new File(config.getDirectory()));
    }

    Database(String name, File directory) throws CouchbaseLiteException {
        this.folder = folderOf(name, directory);
        File file = new File(folder, FILE_NAME);
        try {
            if (file.isFile()) {
                Map<String, Map<String, Object>> stored =
                        MAPPER.readValue(file, new TypeReference<LinkedHashMap<String, Map<String, Object>>>() { });
                documents.putAll(stored);
            } else {
                write();
            }
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot open database " + name + ": " + e.getMessage(), e);
        }
    }

    public static boolean exists(String name, File directory) {
        return new File(folderOf(name, directory), FILE_NAME).isFile();
    }

    private static File folderOf(String name, File directory) {
        return new File(directory, name + FOLDER_SUFFIX);
    }

    /** Removes the stored data. */
    public synchronized void delete() throws CouchbaseLiteException {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
        if (folder.exists() && !folder.delete()) {
            throw new CouchbaseLiteException("Cannot delete " + folder);
        }
        // The instance stays usable here and a later save recreates the folder; the library closes
        // a deleted database.
        documents.clear();
    }

    /** A snapshot of the stored document, or null when there is none with this id. */
    public synchronized Document getDocument(String id) {
        Map<String, Object> properties = documents.get(id);
        return properties == null ? null : new Document(id, properties);
    }

    /** Stores a copy of the document's current properties under its id. */
    public synchronized void save(MutableDocument document) throws CouchbaseLiteException {
        documents.put(document.getId(), Values.copyMap(document.properties));
        if (batchDepth == 0) persist();
    }

    /** Runs the work with the store locked and writes once at the end. */
    public synchronized void inBatch(Runnable work) throws CouchbaseLiteException {
        batchDepth++;
        try {
            work.run();
        } finally {
            batchDepth--;
        }
        // If the work throws, nothing is written, but its saves stay in memory; the library rolls
        // the batch back.
        if (batchDepth == 0) persist();
    }

    /** Id and properties of every document, in insertion order, copied under the lock. */
    synchronized List<Document> snapshot() {
        List<Document> all = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            all.add(new Document(e.getKey(), e.getValue()));
        }
        return all;
    }

    private void persist() throws CouchbaseLiteException {
        try {
            write();
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot write " + folder + ": " + e.getMessage(), e);
        }
    }

    private void write() throws IOException {
        Files.createDirectories(folder.toPath());
        MAPPER.writeValue(new File(folder, FILE_NAME), documents);
    }
}
