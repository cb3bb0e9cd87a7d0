/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

public enum EquipmentInventorySlot
{
	HEAD, CAPE, AMULET, WEAPON, BODY, SHIELD, LEGS, GLOVES, BOOTS, RING, AMMO
}
