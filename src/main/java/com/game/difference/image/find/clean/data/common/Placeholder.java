/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.game.difference.image.find.clean.data.common;

public interface Placeholder {
}
