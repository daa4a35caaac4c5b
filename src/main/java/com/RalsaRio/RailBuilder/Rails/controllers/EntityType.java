/*
 * Kinds of entity handed to MinecartSystem.addEntity; VEHICLE is the only constant.
 */
package com.RalsaRio.RailBuilder.Rails.controllers;

/** What an entity on the rails is. */
public enum EntityType {
	VEHICLE
}
