/*
 * Declares two event sinks: a named event with a Bundle, and a category and action pair.
 */
package com.game.difference.image.find.clean.data.repository.analytics;

import android.os.Bundle;

public interface AnalyticsRepository {
    void sendFirebaseEvent(String eventName, Bundle params);
    void sendGoogleEvent(String category, String action);
}
