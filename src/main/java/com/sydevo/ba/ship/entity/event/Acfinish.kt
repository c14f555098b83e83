/*
 * Declares an empty class with no fields, constructor parameters or behaviour.
 */
package com.sydevo.ba.ship.entity.event

class Acfinish
