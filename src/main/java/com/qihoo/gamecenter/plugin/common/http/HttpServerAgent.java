package com.qihoo.gamecenter.plugin.common.http;

/** Requests to the SDK servers that answer with a body. */
public interface HttpServerAgent {
    /** The body of a GET of url (null on failure); redirect says whether redirects are followed. */
    String doGetHttpRespIgnoreLocal(String url, boolean redirect);
}
