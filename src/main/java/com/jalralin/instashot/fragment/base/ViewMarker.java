/*
 * Declares no members, so implementing it adds only a type tag.
 */
package com.jalralin.instashot.fragment.base;

public interface ViewMarker {
}
