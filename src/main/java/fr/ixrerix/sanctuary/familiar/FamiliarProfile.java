package fr.ixrerix.sanctuary.familiar;

/** A familiar's battle stats. */
public record FamiliarProfile(double speed) {}
