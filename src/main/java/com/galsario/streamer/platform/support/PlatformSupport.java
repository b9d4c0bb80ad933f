/*
 * Declares an empty final class with no members or behavior.
 */
package com.galsario.streamer.platform.support;

public final class PlatformSupport {
}
