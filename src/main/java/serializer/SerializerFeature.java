package serializer;

/**
 * Serialize features a JSONType may name.
 */
public enum SerializerFeature {
}
