package com.gardavik.model;

/**
 * The place fields that a "PlaceMini" extra carries are those of DXPlace.
 */
public class PlaceMini extends DXPlace {
}
