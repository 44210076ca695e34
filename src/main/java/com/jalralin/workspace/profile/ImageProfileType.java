/*
 * TypeToken for ImageProjectProfile, which ImageProjectProfile.load uses to name its parse target.
 */
package com.jalralin.workspace.profile;

import com.google.gson.reflect.TypeToken;

final class ImageProfileType extends TypeToken<ImageProjectProfile> {
    final ImageProjectProfile owner;

    ImageProfileType(ImageProjectProfile profile) {
        this.owner = profile;
    }
}
