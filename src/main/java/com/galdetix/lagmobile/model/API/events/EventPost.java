/*
 * A post with an event date and a venue, both kept as plain strings, that turns itself into a flat
 * property map for storage as a database document.
 */
package com.galdetix.lagmobile.model.API.events;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdetix.lagmobile.model.API.Post;

import java.util.HashMap;
import java.util.Map;

public class EventPost extends Post {
	private String eventDate;
	private String eventVenue;

	public static EventPost fromDocumentProps(Map<String, Object> map) {
		return fromDocumentProps(map, EventPost.class);
	}

	@Override
	public Map<String, Object> toDocumentProps() {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Jackson reads the public getters, so the map holds eventDate and eventVenue next to the
		// properties from Post's getters.
		Map<String, Object> props = objectMapper.convertValue(this, HashMap.class);
		// AppRepository selects event posts by this "type" value, so it must equal the simple
		// class name.
		props.put("type", EventPost.class.getSimpleName());
		return props;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventVenue() {
		return eventVenue;
	}

	public void setEventVenue(String eventVenue) {
		this.eventVenue = eventVenue;
	}
}
