package com.appsflyer;

/**
 * A data record sent to the game as JSON.
 */
public class DataRecord {
}
