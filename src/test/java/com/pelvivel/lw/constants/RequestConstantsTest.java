package com.pelvivel.lw.constants;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;

public class RequestConstantsTest {

    @Test
    public void everyUrlIsBasePlusApiPlusLowerCaseName() throws Exception {
        int count = 0;
        for (Field f : RequestConstants.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getName().equals("BASE_URL")) {
                assertEquals(RequestConstants.BASE_URL + "/api/" + f.getName().toLowerCase(), f.get(null));
                count++;
            }
        }
        assertEquals(41, count);
    }

    @Test
    public void defaultBaseIsTheLocalServer() {
        if (System.getProperty("lw.api.base") == null) {
            assertEquals("http://127.0.0.1:8089", RequestConstants.BASE_URL);
        }
    }
}
