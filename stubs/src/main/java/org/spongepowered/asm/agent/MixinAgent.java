// Mixin stand-in: a java agent weaving the mixins listed in fabric.mod.json into their targets.
package org.spongepowered.asm.agent;

import static org.objectweb.asm.Opcodes.*;
import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

/**
 * Weaves mixins through a java agent as classes load, where real Mixin applies them inside the mod
 * loader with priorities, config options and more injector settings.
 */
public final class MixinAgent implements ClassFileTransformer {
	private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo", CIR = CI + "Returnable";
	private static final Map<String, List<byte[]>> MIXINS = new HashMap<>(); // target -> mixin class bytes
	private static final Map<String, String> ACCESSORS = new HashMap<>(); // interface mixin -> its first target
	// An instance is the transformer, or the state of one transformation.
	private final ClassNode t;
	private String mixin;
	private final Map<MethodNode, AbstractInsnNode> heads = new HashMap<>();

	private MixinAgent(ClassNode t) { this.t = t; }

	public static void premain(String args, Instrumentation inst) throws IOException {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		for (var u : Collections.list(cl.getResources("fabric.mod.json"))) for (JsonElement e : array(json(u.openStream()), "mixins")) {
			// An entry's environment key is not read here, so a side-specific config loads on
			// every side.
			JsonObject config = json(open(cl, e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString()));
			// All three lists are woven whatever the side; real Mixin applies client only on a
			// client and server only on a dedicated server.
			for (String side : List.of("mixins", "client", "server")) for (JsonElement c : array(config, side)) {
				String mixin = (config.get("package").getAsString() + "." + c.getAsString()).replace('.', '/');
				byte[] bytes;
				try (InputStream in = open(cl, mixin + ".class")) { bytes = in.readAllBytes(); }
				ClassNode n = node(bytes);
				List<?> targets = list(val(ann(n.invisibleAnnotations, "Mixin"), "value"));
				if (targets.isEmpty()) throw new IllegalStateException("no @Mixin targets on " + mixin);
				// Mixins for one target apply in the order found; real Mixin sorts them by
				// priority first.
				for (Object o : targets) MIXINS.computeIfAbsent(((Type) o).getInternalName(), k -> new ArrayList<>()).add(bytes);
				if ((n.access & ACC_INTERFACE) != 0) ACCESSORS.put(n.name, ((Type) targets.get(0)).getInternalName());
			}
		}
		// Read by the launcher, which tells a start without the agent.
		System.setProperty("mixin.woven", String.join(",", MIXINS.keySet()));
		inst.addTransformer(new MixinAgent(null));
	}

	private static InputStream open(ClassLoader cl, String name) { return Objects.requireNonNull(cl.getResourceAsStream(name), name + " not found"); }
	private static JsonObject json(InputStream in) throws IOException { try (in) { return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject(); } }
	private static JsonArray array(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
		List<byte[]> mixins = MIXINS.getOrDefault(name, List.of());
		String bridged = ACCESSORS.get(name);
		if (mixins.isEmpty() && bridged == null) return null;
		try {
			var w = new MixinAgent(node(bytes));
			for (byte[] b : mixins) w.weave(b);
			if (bridged != null) w.bridgeStatics(bridged);
			var cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
				// Supertypes are read from class files: loading classes mid-transform could recurse or deadlock.
				@Override
				protected String getCommonSuperClass(String a, String b) {
					List<String> up = new ArrayList<>();
					for (String s = a; s != null; s = superName(s)) up.add(s);
					for (String s = b; s != null; s = superName(s)) if (up.contains(s)) return s;
					return "java/lang/Object";
				}

				private String superName(String type) {
					try (InputStream in = loader.getResourceAsStream(type + ".class")) { return in == null ? null : new ClassReader(in).getSuperName(); }
					catch (IOException e) { return null; }
				}
			};
			w.t.accept(cw);
			return cw.toByteArray();
		} catch (Throwable e) { // the JVM would swallow it silently
			// A failed class loads unwoven here; real Mixin stops the game with an error instead.
			System.err.println("[Mixin] FAILED to transform " + name + ", it loads unmodified:");
			e.printStackTrace();
			return null;
		}
	}

	private void weave(byte[] bytes) {
		var header = new ClassReader(bytes);
		mixin = header.getClassName();
		String suffix = mixin.replace('/', '$');
		boolean itf = (header.getAccess() & ACC_INTERFACE) != 0;
		var m = new ClassNode();
		// A class mixin reads as part of the target: its name as the target's, its lambda bodies renamed per mixin.
		new ClassReader(bytes) {
			@Override
			public String readUTF8(int offset, char[] buffer) {
				String s = super.readUTF8(offset, buffer);
				if (s == null || itf) return s;
				if (s.startsWith("lambda$")) return s + "$" + suffix;
				return s.equals(mixin) ? t.name : s.replace("L" + mixin + ";", "L" + t.name + ";");
			}
		}.accept(m, ClassReader.SKIP_FRAMES);
		if ((m.version & 0xFFFF) > (t.version & 0xFFFF)) t.version = m.version;
		for (String i : itf ? List.of(mixin) : m.interfaces) if (!t.interfaces.contains(i)) t.interfaces.add(i);
		if (itf) { for (var mm : m.methods) accessor(mm); return; }
		for (var f : m.fields) if (ann(f.invisibleAnnotations, "Shadow") == null) {
			if (field(f.name) != null) throw new IllegalStateException(mixin + ": field " + f.name + " already exists in " + t.name);
			f.access &= ~ACC_FINAL; // its initializer moves to a method
			t.fields.add(f);
		}
		for (var mm : m.methods) inject(mm);
		for (var mm : m.methods) {
			// Field initializers become a method run after each super(...) call, or at the end of the static initializer.
			if (mm.name.equals("<init>")) {
				MethodInsnNode s = superCall(mm);
				while (mm.instructions.getFirst() != s) mm.instructions.remove(mm.instructions.getFirst());
				mm.instructions.remove(s);
				mm.name = "mixin$init$" + suffix;
				mm.desc = "()V";
				mm.localVariables = null;
				for (var c : t.methods) if (c.name.equals("<init>") && !superCall(c).owner.equals(t.name)) c.instructions.insert(superCall(c), call(mm));
			} else if (mm.name.equals("<clinit>") && method("<clinit>", "()V") instanceof MethodNode c) {
				mm.name = "mixin$clinit$" + suffix;
				for (var i : c.instructions.toArray()) if (i.getOpcode() == RETURN) c.instructions.insertBefore(i, call(mm));
			}
			if ((mm.access & ACC_ABSTRACT) == 0 && ann(mm.invisibleAnnotations, "Shadow") == null) {
				t.methods.removeIf(x -> x.name.equals(mm.name) && x.desc.equals(mm.desc)); // a same-named plain method overwrites
				t.methods.add(mm);
			}
		}
	}

	private void inject(MethodNode h) {
		AnnotationNode a = ann(h.invisibleAnnotations, "Inject|Redirect|ModifyVariable");
		if (a == null) return;
		boolean inject = a.desc.endsWith("/Inject;"), redirect = a.desc.endsWith("/Redirect;");
		int found = 0;
		for (Object method : list(val(a, "method"))) {
			String s = (String) method, key = s.contains("(") ? s : s + "("; // a name alone matches every overload
			int matched = 0;
			for (var mn : t.methods) if ((mn.name + mn.desc).startsWith(key) && mn.instructions.size() > 0) {
				if (isStatic(mn) && !isStatic(h)) throw fail(h, "must be static to hook static " + mn.name);
				matched++;
				for (Object at : list(val(a, "at"))) {
					String kind = (String) val((AnnotationNode) at, "value");
					List<AbstractInsnNode> points = points(mn, (AnnotationNode) at, kind);
					// a @Redirect needs a point in one of its targets, other injectors in each
					if (points.isEmpty() && !redirect) throw fail(h, "no @At(\"" + kind + "\") point in " + mn.name + mn.desc);
					found += points.size();
					for (var p : points) {
						if (inject) callback(mn, h, p, val(a, "cancellable") == Boolean.TRUE, kind.matches("RETURN|TAIL"));
						else if (redirect) redirect(mn, h, p);
						else modifyArgument(mn, h, p);
					}
				}
			}
			if (matched == 0) throw fail(h, "target method " + s + " not found");
		}
		if (found == 0) throw fail(h, "no " + val((AnnotationNode) val(a, "at"), "target") + " to redirect");
	}

	private List<AbstractInsnNode> points(MethodNode mn, AnnotationNode at, String kind) {
		List<AbstractInsnNode> out = new ArrayList<>();
		if (kind.equals("HEAD")) out.add(head(mn));
		boolean member = kind.matches("INVOKE|FIELD"), ret = kind.matches("RETURN|TAIL");
		Object opcode = val(at, "opcode");
		for (var i : mn.instructions) {
			// Neither ordinal nor a BEFORE or BY shift is read here; real Mixin's @At uses ordinal
			// to pick the nth match and BY to move by a count.
			if (member && val(at, "target").equals(ref(i)) && (opcode == null || opcode.equals(i.getOpcode())))
				out.add(val(at, "shift") instanceof String[] s && s[1].equals("AFTER") ? i.getNext() : i);
			else if (ret && i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) {
				if (kind.equals("TAIL")) out.clear(); // only the last return
				out.add(i);
			}
		}
		return out;
	}

	// HEAD code goes before the original first instruction (after the super call in constructors), keeping declaration order.
	private AbstractInsnNode head(MethodNode mn) {
		return heads.computeIfAbsent(mn, k -> k.name.equals("<init>") ? superCall(k).getNext() : k.instructions.getFirst());
	}

	private void callback(MethodNode mn, MethodNode h, AbstractInsnNode at, boolean cancellable, boolean capture) {
		Type rt = Type.getReturnType(mn.desc);
		boolean isVoid = rt == Type.VOID_TYPE;
		String ci = isVoid ? CI : CIR, box = boxed(rt);
		if (!h.desc.endsWith("L" + ci + ";)V")) throw fail(h, "the last parameter must be a " + ci);
		capture &= !isVoid;
		var c = new MethodNode();
		int var = mn.maxLocals++, ret = mn.maxLocals;
		mn.maxLocals += rt.getSize();
		if (capture) c.visitVarInsn(rt.getOpcode(ISTORE), ret);
		c.visitTypeInsn(NEW, ci);
		c.visitInsn(DUP);
		c.visitLdcInsn(mn.name);
		c.visitInsn(cancellable ? ICONST_1 : ICONST_0);
		if (capture) {
			c.visitVarInsn(rt.getOpcode(ILOAD), ret);
			if (box != null) c.visitMethodInsn(INVOKESTATIC, box, "valueOf", "(" + rt.getDescriptor() + ")L" + box + ";", false);
		}
		c.visitMethodInsn(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z" + (capture ? "Ljava/lang/Object;" : "") + ")V", false);
		c.visitVarInsn(ASTORE, var);
		self(c, h);
		if (Type.getArgumentCount(h.desc) > 1) load(c, Type.getArgumentTypes(mn.desc), isStatic(mn) ? 0 : 1);
		c.visitVarInsn(ALOAD, var);
		invoke(c, h);
		if (cancellable) {
			var go = new Label();
			c.visitVarInsn(ALOAD, var);
			c.visitMethodInsn(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false);
			c.visitJumpInsn(IFEQ, go);
			if (!isVoid) {
				c.visitVarInsn(ALOAD, var);
				c.visitMethodInsn(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false);
				c.visitTypeInsn(CHECKCAST, box == null ? rt.getInternalName() : box);
				if (box != null) c.visitMethodInsn(INVOKEVIRTUAL, box, rt.getClassName() + "Value", "()" + rt.getDescriptor(), false);
			}
			c.visitInsn(rt.getOpcode(IRETURN));
			c.visitLabel(go);
		}
		if (capture) c.visitVarInsn(rt.getOpcode(ILOAD), ret);
		mn.instructions.insertBefore(at, c.instructions);
	}

	// The handler takes the replaced instruction's operands (receiver, arguments or value put), which go through fresh
	// locals so that `this` can go below them.
	private void redirect(MethodNode mn, MethodNode h, AbstractInsnNode at) {
		Type[] ops = Type.getArgumentTypes(h.desc);
		var c = new MethodNode();
		int v = mn.maxLocals += size(ops);
		for (int k = ops.length - 1; k >= 0; k--) c.visitVarInsn(ops[k].getOpcode(ISTORE), v -= ops[k].getSize());
		self(c, h);
		load(c, ops, v);
		invoke(c, h);
		mn.instructions.insertBefore(at, c.instructions);
		mn.instructions.remove(at);
	}

	// @ModifyVariable(argsOnly = true): the handler gets and returns the first argument of its type.
	private void modifyArgument(MethodNode mn, MethodNode h, AbstractInsnNode at) {
		Type ty = Type.getReturnType(h.desc);
		Type[] params = Type.getArgumentTypes(mn.desc);
		// Takes the first parameter of the type; real Mixin reads ordinal, index or name, and its
		// implicit mode fails when several share the type.
		int k = Arrays.asList(params).indexOf(ty);
		if (k < 0) throw fail(h, "no " + ty + " parameter in " + mn.name + mn.desc);
		int v = (isStatic(mn) ? 0 : 1) + size(Arrays.copyOf(params, k));
		var c = new MethodNode();
		self(c, h);
		c.visitVarInsn(ty.getOpcode(ILOAD), v);
		invoke(c, h);
		c.visitVarInsn(ty.getOpcode(ISTORE), v);
		mn.instructions.insertBefore(at, c.instructions);
	}

	private static String boxed(Type ty) {
		int s = ty.getSort();
		return s > Type.DOUBLE ? null : "java/lang/" + List.of("Void", "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double").get(s);
	}

	private static String ref(AbstractInsnNode i) {
		if (i instanceof MethodInsnNode x) return "L" + x.owner + ";" + x.name + x.desc;
		return i instanceof FieldInsnNode x ? "L" + x.owner + ";" + x.name + ":" + x.desc : null;
	}

	private static boolean isStatic(MethodNode x) { return (x.access & ACC_STATIC) != 0; }
	private static int size(Type[] types) { int n = 0; for (Type ty : types) n += ty.getSize(); return n; }
	private static void load(MethodVisitor c, Type[] args, int v) { for (Type a : args) { c.visitVarInsn(a.getOpcode(ILOAD), v); v += a.getSize(); } }
	private static void self(MethodVisitor c, MethodNode h) { if (!isStatic(h)) c.visitVarInsn(ALOAD, 0); }
	private void invoke(MethodVisitor c, MethodNode h) { c.visitMethodInsn(isStatic(h) ? INVOKESTATIC : INVOKEVIRTUAL, t.name, h.name, h.desc, false); }
	private InsnList call(MethodNode x) { var c = new MethodNode(); self(c, x); invoke(c, x); return c.instructions; }

	// The this(...) or super(...) call of a constructor: the first <init> call not paired with a NEW.
	private static MethodInsnNode superCall(MethodNode c) {
		int news = 0;
		for (var i : c.instructions)
			if (i.getOpcode() == NEW) news++;
			else if (i instanceof MethodInsnNode x && x.name.equals("<init>") && news-- == 0) return x;
		throw new IllegalStateException("no super call in " + c.name);
	}

	// A static one goes on the target too, and bridgeStatics points the interface's at it.
	private void accessor(MethodNode mm) {
		AnnotationNode a = ann(mm.invisibleAnnotations, "Accessor|Invoker");
		if (a == null) return;
		boolean isField = a.desc.endsWith("/Accessor;");
		// The name comes only from the annotation's value here; real Mixin also infers it from a
		// get, set, is, call or invoke method name.
		String name = (String) val(a, "value");
		FieldNode f = isField ? field(name) : null;
		MethodNode x = isField ? null : method(name, mm.desc);
		if (f == null && x == null) throw fail(mm, (isField ? "field " : "method ") + name + " not found in " + t.name);
		Type[] args = Type.getArgumentTypes(mm.desc);
		var g = new MethodNode(ACC_PUBLIC | (mm.access & ACC_STATIC), mm.name, mm.desc, null, null);
		if (((isField ? f.access : x.access) & ACC_STATIC) == 0) g.visitVarInsn(ALOAD, 0);
		load(g, args, isStatic(mm) ? 0 : 1);
		if (x != null) invoke(g, x);
		else {
			// Real Mixin needs @Mutable before a setter may write a final field; here any setter
			// removes final.
			if (args.length > 0) f.access &= ~ACC_FINAL; // a setter must be able to write a final field
			int get = (f.access & ACC_STATIC) != 0 ? GETSTATIC : GETFIELD; // PUT... = GET... + 1
			g.visitFieldInsn(get + args.length, t.name, f.name, f.desc);
		}
		g.visitInsn(Type.getReturnType(mm.desc).getOpcode(IRETURN));
		t.methods.add(g);
	}

	// On the interface mixin itself: its static accessors and invokers call the ones made on the target.
	private void bridgeStatics(String target) {
		for (var mm : t.methods) if (isStatic(mm) && ann(mm.invisibleAnnotations, "Accessor|Invoker") != null) {
			mm.instructions.clear();
			mm.tryCatchBlocks.clear();
			mm.localVariables = null;
			load(mm, Type.getArgumentTypes(mm.desc), 0);
			mm.visitMethodInsn(INVOKESTATIC, target, mm.name, mm.desc, false);
			mm.visitInsn(Type.getReturnType(mm.desc).getOpcode(IRETURN));
		}
	}

	// The one of that name with that descriptor, else the first of that name.
	private MethodNode method(String name, String desc) {
		MethodNode x = null;
		for (var c : t.methods) if (c.name.equals(name) && (x == null || c.desc.equals(desc))) x = c;
		return x;
	}

	private FieldNode field(String name) { for (var f : t.fields) if (f.name.equals(name)) return f; return null; }
	private IllegalStateException fail(MethodNode h, String why) { return new IllegalStateException("mixin " + mixin + "." + h.name + " on " + t.name + ": " + why); }
	private static ClassNode node(byte[] bytes) { var n = new ClassNode(); new ClassReader(bytes).accept(n, ClassReader.SKIP_FRAMES); return n; }
	private static List<?> list(Object o) { return o == null ? List.of() : o instanceof List<?> l ? l : List.of(o); }

	// The stub annotations have CLASS retention, so they are in the invisible lists.
	private static AnnotationNode ann(List<AnnotationNode> l, String simpleNames) {
		if (l != null) for (var a : l) if (a.desc.matches("Lorg/spongepowered/asm/mixin/.*\\b(" + simpleNames + ");")) return a;
		return null;
	}

	private static Object val(AnnotationNode a, String key) {
		if (a != null && a.values != null) for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
		return null;
	}
}
