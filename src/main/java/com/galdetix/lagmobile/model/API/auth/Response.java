/*
 * Empty class with no members; the three student request classes extend it.
 */
package com.galdetix.lagmobile.model.API.auth;

public class Response {
}
