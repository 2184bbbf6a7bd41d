package com.vallanex.sst.http;

/**
 * The Retrofit interface of the app server (Constants.BASE_URL). No endpoint is in use.
 */
public interface APIService {
}
