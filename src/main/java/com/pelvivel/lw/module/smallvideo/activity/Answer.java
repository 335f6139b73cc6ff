package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.util.JsonUtils;

/** The server's plain answer: code "0000" on success, else its message says why. */
class Answer {
    String code;
    String message;

    static Answer of(String body) {
        Answer answer = JsonUtils.fromJson(body, Answer.class);
        return answer != null ? answer : new Answer();
    }

    boolean ok() {
        return "0000".equals(code);
    }
}
