package com.pelvivel.lw.module.http;

import com.pelvivel.lw.util.JsonUtils;

/** The server's plain answer: code "0000" on success, else its message says why. */
public class Answer {
    public String code;
    public String message;

    public static Answer of(String body) {
        Answer answer = JsonUtils.fromJson(body, Answer.class);
        // Never null. An unparsable body gives an empty Answer whose ok() is false.
        return answer != null ? answer : new Answer();
    }

    public boolean ok() {
        return "0000".equals(code);
    }
}
