package app.remote;

/**
 * What a call returns: the decoded value, its undecoded bytes, or the raw reply (with or without the end tag).
 */
public enum ReturnMode {
    Normal, Serialized, Raw, RawWithEndTag
}
