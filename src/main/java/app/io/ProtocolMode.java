package app.io;

/**
 * How objects are serialized: by fields, by properties or by both.
 */
public enum ProtocolMode {
    FieldMode, PropertyMode, MemberMode
}
