/*
 * Eagerly created singleton holding a counter that starts at zero; nothing shown changes it.
 */
package com.evrovan.feedads.data.net;

public class RequestCounter {
    private int counter;
    private static RequestCounter instance = new RequestCounter();
    private RequestCounter() {
        counter = 0;
    }

    public int getCounter() {
        return counter;
    }

    public static RequestCounter getInstance() {
        return instance;
    }
}
