/*
 * An empty public class in the handler package, with no fields or methods.
 */
package com.tj.tjbase.function.handler;

public class ShareHandler {
}
