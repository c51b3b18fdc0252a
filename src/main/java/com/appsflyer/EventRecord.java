package com.appsflyer;

/**
 * An event record sent to the game as JSON.
 */
public class EventRecord {
}
