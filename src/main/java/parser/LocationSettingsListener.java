package parser;

/**
 * Parse features a JSONType may name.
 */
public enum LocationSettingsListener {
}
