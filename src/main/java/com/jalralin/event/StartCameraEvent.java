package com.jalralin.event;

/**
 * The gallery asks to shoot a new video with the camera.
 */
public class StartCameraEvent {
}
