/*
 * Declares an event listener class that currently holds no handlers or state.
 */
package com.example.roguelite.event;

public class RunSpecialMobEvents {

}
