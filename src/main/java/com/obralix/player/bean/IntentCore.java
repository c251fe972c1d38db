/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.obralix.player.bean;

public class IntentCore {
}
