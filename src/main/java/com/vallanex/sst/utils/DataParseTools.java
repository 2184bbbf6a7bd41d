package com.vallanex.sst.utils;

import com.google.gson.Gson;

public class DataParseTools {
    /** Shared parser for the server's JSON answers. */
    public static Gson gson = new Gson();
}
