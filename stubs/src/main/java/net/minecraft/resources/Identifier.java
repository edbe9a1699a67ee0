// Minecraft stand-in: a namespaced identifier such as minecraft:stone.
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
	private final String namespace, path;
	private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
		return new Identifier(namespace, path);
	}
	public static Identifier withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }
	public static Identifier parse(String id) { int i = id.indexOf(':'); return i < 0 ? withDefaultNamespace(id) : fromNamespaceAndPath(id.substring(0, i), id.substring(i + 1)); }
	public static Identifier tryParse(String id) { try { return parse(id); } catch (IllegalArgumentException e) { return null; } }
	/**
	 * This stub rejects empty parts, while the game's character checks let an empty string
	 * through.
	 */
	private static boolean valid(String s, boolean slash) { return !s.isEmpty() && s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || slash && c == '/'); }
	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	@Override public boolean equals(Object o) { return o instanceof Identifier i && i.namespace.equals(namespace) && i.path.equals(path); }
	@Override public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
	@Override public String toString() { return namespace + ":" + path; }
	/**
	 * The game compares path first and namespace second, while this stub compares the whole
	 * namespace:path string.
	 */
	@Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
