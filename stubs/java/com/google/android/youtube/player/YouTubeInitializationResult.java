// Stand-in for the YouTube Android Player API, which no registry serves here: why initialization failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INTERNAL_ERROR
}
