/*
 * Carries no data, so the class alone serves as the event.
 */
package com.ralvibex.app.android.web.eventbus;

public class CallJsMessage {
}
