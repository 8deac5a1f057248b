/*
 * Declares the callbacks that carry out MRAID ad commands such as opening URLs, playing media,
 * resizing, expanding, closing and creating calendar events. Most methods take a flag telling
 * whether the command came from a user interaction.
 */
package com.pubmatic.sdk.webrendering.mraid;

import org.json.JSONObject;

/**
 * Action callbacks for MRAID commands.
 */
interface MraidActionListener {

    void openUrl(String url, boolean fromUserInteraction);

    void playVideo(String url, boolean fromUserInteraction);

    void setOrientationProperties(boolean allowOrientationChange, String forceOrientation, boolean fromUserInteraction);

    /**
     * Unlike the URL-based actions, resize takes no user-interaction flag; it gets the new size,
     * the offset and the close and off-screen options as given.
     */
    void resize(int width, int height, int offsetX, int offsetY, boolean customClose, boolean allowOffScreen);

    void close();

    void expand(String url, boolean fromUserInteraction);

    void hide();

    void storePicture(String url, boolean fromUserInteraction);

    boolean setUseCustomClose(boolean useCustomClose);

    void playAudio(String url, boolean fromUserInteraction);

    void createCalendarEvent(JSONObject calendarPayload, boolean fromUserInteraction);
}
