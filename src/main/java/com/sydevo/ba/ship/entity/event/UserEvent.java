/*
 * Empty class; an instance carries nothing beyond its type.
 */
package com.sydevo.ba.ship.entity.event;

public class UserEvent {

}
