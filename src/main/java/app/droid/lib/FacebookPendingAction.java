/*
 * Steps a Facebook upload can wait on: posting the image, asking for permission, or none.
 */
package app.droid.lib;

enum FacebookPendingAction {
    UPLOAD_IMAGE,
    REQUEST_PERMISSION,
    NONE
}
