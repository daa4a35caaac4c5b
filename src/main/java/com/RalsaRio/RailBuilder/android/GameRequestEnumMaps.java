/*
 * An empty package-private class that declares no fields or methods.
 */
package com.RalsaRio.RailBuilder.android;

class GameRequestEnumMaps {

}
