/*
 * Distinct request codes let onActivityResult tell which started activity a result belongs to.
 */
package com.telroria.app;

/**
 * Request codes sent to onActivityResult
 */
public class RequestCode {

    public static final int FROM_CAMERA = 1;
    public static final int FROM_GALLERY = 2;
    public static final int COMPOSE_SUCCESSFULLY = 3;

    private RequestCode() {
    }
}
