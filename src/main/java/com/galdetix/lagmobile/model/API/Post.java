package com.galdetix.lagmobile.model.API;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.Map;

/**
 * A post of the news API. It is kept in the local store as the map of its properties.
 */
public abstract class Post {

    private int id;
    private String uid;
    private String title;
    private String body;
    private Date date;
    private String timeFormat;
    private Author author;
    private String coverImg;

    public static <T> T fromDocumentProps(Map<String, Object> properties, Class<T> postClass) {
        // A new ObjectMapper is created on each call; turning off the failure on unknown
        // properties lets maps with extra keys still convert instead of throwing.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // convertValue matches map keys to bean properties by name, so the keys must use those
        // names; postClass picks the concrete subclass that is built.
        return mapper.convertValue(properties, postClass);
    }

    public abstract Map<String, Object> toDocumentProps();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the id of the post's document in the local store
     */
    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
