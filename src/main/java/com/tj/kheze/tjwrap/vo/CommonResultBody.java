package com.tj.kheze.tjwrap.vo;

/**
 * Envelope of the java interfaces: {"suc":1,"message":"…","data":{…}}. Gson fills suc and message;
 * each endpoint's subclass declares its own typed "data" field and returns it from getData(), so
 * this base class must not declare a "data" field itself (Gson rejects duplicate field names).
 */
public class CommonResultBody {
    /**
     * "suc" as the server sends it; org.json and Gson both render the number 1 as "1".
     */
    public static final String RESULT_CODE_SUCCESS = "1";

    private String suc;
    private String message;

    public String getSuc() {
        return suc;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The typed payload. The plain envelope (endpoints whose data nobody reads) carries none.
     */
    public Object getData() {
        return null;
    }
}
