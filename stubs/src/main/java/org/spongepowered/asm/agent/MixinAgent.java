// Stand-in for Mixin (org.spongepowered.asm): a java agent weaving the mixins listed in fabric.mod.json into their targets.
package org.spongepowered.asm.agent;

import static org.objectweb.asm.Opcodes.*;
import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public final class MixinAgent implements ClassFileTransformer {
	private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo", CIR = CI + "Returnable";
	private static final Map<String, List<byte[]>> MIXINS = new HashMap<>(); // target -> mixin class bytes
	private static final Map<String, String> ACCESSORS = new HashMap<>(); // interface mixin -> its first target
	// An instance is the transformer, or the state of one transformation: target, current mixin, target's original methods.
	private final ClassNode t;
	private ClassNode m;
	private List<MethodNode> orig;
	private final Map<MethodNode, AbstractInsnNode> heads = new HashMap<>();
	private final Map<String, String> renamed = new HashMap<>();

	private MixinAgent(ClassNode t) { this.t = t; }

	public static void premain(String args, Instrumentation inst) throws IOException {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		for (URL u : Collections.list(cl.getResources("fabric.mod.json"))) {
			JsonObject mod = json(u.openStream());
			if (mod.has("mixins")) for (JsonElement e : mod.getAsJsonArray("mixins")) {
				String name = e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString();
				JsonObject config = json(Objects.requireNonNull(cl.getResourceAsStream(name), "mixin config not found: " + name));
				for (String side : List.of("mixins", "client", "server")) if (config.has(side)) for (JsonElement c : config.getAsJsonArray(side)) {
					String mixin = config.get("package").getAsString().replace('.', '/') + "/" + c.getAsString().replace('.', '/');
					byte[] bytes;
					try (InputStream in = Objects.requireNonNull(cl.getResourceAsStream(mixin + ".class"), "mixin class not found: " + mixin)) { bytes = in.readAllBytes(); }
					ClassNode n = node(bytes);
					List<?> targets = list(val(ann(n.invisibleAnnotations, "Mixin"), "value"));
					if (targets.isEmpty()) throw new IllegalStateException("no @Mixin targets on " + mixin);
					for (Object o : targets) MIXINS.computeIfAbsent(((Type) o).getInternalName(), k -> new ArrayList<>()).add(bytes);
					if ((n.access & ACC_INTERFACE) != 0) ACCESSORS.put(n.name, ((Type) targets.get(0)).getInternalName());
				}
			}
		}
		// Tells the launcher which mixins it wove, so a start without the agent can say so.
		System.setProperty("mixin.woven", String.join(",", MIXINS.keySet()));
		inst.addTransformer(new MixinAgent(null));
	}

	private static JsonObject json(InputStream in) throws IOException {
		try (Reader r = new InputStreamReader(in, "UTF-8")) { return JsonParser.parseReader(r).getAsJsonObject(); }
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
		List<byte[]> mixins = MIXINS.get(name);
		String bridged = ACCESSORS.get(name);
		if (mixins == null && bridged == null) return null;
		try {
			MixinAgent w = new MixinAgent(node(bytes));
			if (mixins != null) for (byte[] b : mixins) w.weave(node(b));
			if (bridged != null) w.bridgeStatics(bridged);
			ClassWriter cw = new Writer(loader);
			w.t.accept(cw);
			return cw.toByteArray();
		} catch (Throwable e) { // the JVM would swallow it silently
			System.err.println("[Mixin] FAILED to transform " + name + ", it loads unmodified:");
			e.printStackTrace();
			return null;
		}
	}

	private void weave(ClassNode mixin) {
		m = mixin;
		orig = new ArrayList<>(t.methods);
		renamed.clear();
		if ((m.version & 0xFFFF) > (t.version & 0xFFFF)) t.version = m.version;
		boolean itf = (m.access & ACC_INTERFACE) != 0;
		for (String i : itf ? List.of(m.name) : m.interfaces) if (!t.interfaces.contains(i)) t.interfaces.add(i);
		if (itf) { for (MethodNode mm : m.methods) accessor(mm); return; }
		for (FieldNode f : m.fields) if (ann(f.invisibleAnnotations, "Shadow") == null) {
			if (field(f.name) != null) throw new IllegalStateException(m.name + ": field " + f.name + " already exists in " + t.name);
			f.desc = desc(f.desc);
			t.fields.add(f);
		}
		// lambda bodies get a per-mixin name so they cannot collide with the target's or another mixin's
		for (MethodNode mm : m.methods) if (mm.name.startsWith("lambda$")) renamed.put(mm.name, mm.name + "$" + m.name.substring(m.name.lastIndexOf('/') + 1));
		for (MethodNode mm : m.methods) remap(mm);
		for (MethodNode mm : m.methods) inject(mm);
		for (MethodNode mm : m.methods) {
			if (mm.name.equals("<init>")) { // field initializers follow each super(...) call
				AbstractInsnNode init = superCall(mm).getNext();
				for (MethodNode c : orig) if (c.name.equals("<init>")) {
					MethodInsnNode s = superCall(c);
					if (!s.owner.equals(t.name)) c.instructions.insert(s, copy(init, c.maxLocals, 1));
				}
			} else if (mm.name.equals("<clinit>")) {
				MethodNode c = method("<clinit>", "()V");
				if (c == null) {
					t.methods.add(c = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null));
					c.visitInsn(RETURN);
				}
				for (AbstractInsnNode i : c.instructions.toArray()) if (i.getOpcode() == RETURN) c.instructions.insertBefore(i, copy(mm.instructions.getFirst(), c.maxLocals, 0));
			} else if ((mm.access & ACC_ABSTRACT) == 0 && ann(mm.invisibleAnnotations, "Shadow") == null) {
				t.methods.removeIf(x -> x.name.equals(mm.name) && x.desc.equals(mm.desc)); // a same-named plain method overwrites
				t.methods.add(mm);
			}
		}
	}

	// Copied code names the target wherever it named the mixin.
	private String desc(String d) { return d.replace("L" + m.name + ";", "L" + t.name + ";"); }
	private String owner(String o) { return o.equals(m.name) ? t.name : desc(o); }
	private String name(String o, String n) { return o.equals(m.name) ? renamed.getOrDefault(n, n) : n; }
	private Handle handle(Handle h) { return new Handle(h.getTag(), owner(h.getOwner()), name(h.getOwner(), h.getName()), desc(h.getDesc()), h.isInterface()); }

	private void remap(MethodNode mm) {
		mm.name = renamed.getOrDefault(mm.name, mm.name);
		mm.desc = desc(mm.desc);
		mm.localVariables = null;
		for (AbstractInsnNode i : mm.instructions) {
			if (i instanceof FieldInsnNode x) { x.owner = owner(x.owner); x.desc = desc(x.desc); }
			else if (i instanceof MethodInsnNode x) { x.name = name(x.owner, x.name); x.owner = owner(x.owner); x.desc = desc(x.desc); }
			else if (i instanceof TypeInsnNode x) x.desc = owner(x.desc);
			else if (i instanceof LdcInsnNode x && x.cst instanceof Type ty) x.cst = Type.getType(desc(ty.getDescriptor()));
			else if (i instanceof InvokeDynamicInsnNode x) {
				x.desc = desc(x.desc);
				x.bsm = handle(x.bsm);
				for (int k = 0; k < x.bsmArgs.length; k++) {
					if (x.bsmArgs[k] instanceof Handle h) x.bsmArgs[k] = handle(h);
					else if (x.bsmArgs[k] instanceof Type ty) x.bsmArgs[k] = Type.getType(desc(ty.getDescriptor()));
				}
			}
		}
	}

	private void inject(MethodNode h) {
		AnnotationNode a;
		if ((a = ann(h.invisibleAnnotations, "Inject")) != null) {
			for (MethodNode mn : targets(a, h)) for (Object at : list(val(a, "at"))) {
				String kind = (String) val((AnnotationNode) at, "value");
				for (AbstractInsnNode p : points(mn, h, (AnnotationNode) at)) callback(mn, h, p, val(a, "cancellable") == Boolean.TRUE, kind.equals("RETURN") || kind.equals("TAIL"));
			}
		} else if ((a = ann(h.invisibleAnnotations, "Redirect")) != null) {
			AnnotationNode at = (AnnotationNode) val(a, "at");
			Object target = val(at, "target"), op = val(at, "opcode");
			int found = 0;
			for (MethodNode mn : targets(a, h)) for (AbstractInsnNode i : mn.instructions.toArray()) {
				int o = i.getOpcode();
				if (!target.equals(ref(i)) || i instanceof FieldInsnNode && op != null && !op.equals(o)) continue;
				// the call's or field access's stack operands: receiver (if any), then arguments or the value put
				String d = i instanceof MethodInsnNode x ? o == INVOKESTATIC ? x.desc : "(L" + x.owner + ";" + x.desc.substring(1)
						: "(" + (o >= GETFIELD ? "L" + ((FieldInsnNode) i).owner + ";" : "") + (o % 2 == 1 ? ((FieldInsnNode) i).desc : "") + ")V";
				Type[] ops = Type.getArgumentTypes(d);
				// they go to fresh locals so that `this` can go below them for an instance handler
				MethodNode c = new MethodNode();
				int base = mn.maxLocals, v = mn.maxLocals += size(ops);
				for (int k = ops.length - 1; k >= 0; k--) c.visitVarInsn(ops[k].getOpcode(ISTORE), v -= ops[k].getSize());
				self(c, h);
				load(c, ops, base);
				invoke(c, h);
				mn.instructions.insertBefore(i, c.instructions);
				mn.instructions.remove(i);
				found++;
			}
			if (found == 0) throw fail(h, "no " + target + " to redirect");
		} else if ((a = ann(h.invisibleAnnotations, "ModifyVariable")) != null) {
			if (!"HEAD".equals(val((AnnotationNode) val(a, "at"), "value"))) throw fail(h, "only @At(\"HEAD\") is supported");
			Type ty = Type.getReturnType(h.desc);
			for (MethodNode mn : targets(a, h)) {
				Type[] params = Type.getArgumentTypes(mn.desc);
				int k = Arrays.asList(params).indexOf(ty), v = size(Arrays.copyOf(params, Math.max(k, 0))) + ((mn.access & ACC_STATIC) != 0 ? 0 : 1);
				if (k < 0) throw fail(h, "no " + ty + " parameter in " + mn.name + mn.desc);
				MethodNode c = new MethodNode();
				self(c, h);
				c.visitVarInsn(ty.getOpcode(ILOAD), v);
				invoke(c, h);
				c.visitVarInsn(ty.getOpcode(ISTORE), v);
				mn.instructions.insertBefore(head(mn), c.instructions);
			}
		}
	}

	private List<MethodNode> targets(AnnotationNode a, MethodNode h) {
		List<MethodNode> out = new ArrayList<>();
		for (Object o : list(val(a, "method"))) {
			String s = (String) o;
			int p = s.indexOf('('), before = out.size();
			for (MethodNode mn : orig) if (mn.name.equals(p < 0 ? s : s.substring(0, p)) && (p < 0 || mn.desc.equals(s.substring(p))) && mn.instructions.size() > 0) out.add(mn);
			if (out.size() == before) throw fail(h, "target method " + s + " not found");
		}
		for (MethodNode mn : out) if ((mn.access & ~h.access & ACC_STATIC) != 0) throw fail(h, "must be static to hook static " + mn.name);
		return out;
	}

	private List<AbstractInsnNode> points(MethodNode mn, MethodNode h, AnnotationNode at) {
		String kind = (String) val(at, "value");
		List<AbstractInsnNode> out = new ArrayList<>();
		for (AbstractInsnNode i : mn.instructions) {
			if (kind.equals("INVOKE") && i instanceof MethodInsnNode && val(at, "target").equals(ref(i)))
				out.add(val(at, "shift") instanceof String[] s && s[1].equals("AFTER") ? i.getNext() : i);
			else if ((kind.equals("RETURN") || kind.equals("TAIL")) && i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) out.add(i);
		}
		if (kind.equals("TAIL") && !out.isEmpty()) out = List.of(out.get(out.size() - 1));
		if (kind.equals("HEAD")) out.add(head(mn));
		if (out.isEmpty()) throw fail(h, "no @At(\"" + kind + "\") point in " + mn.name + mn.desc);
		return out;
	}

	// HEAD code goes before the original first instruction (after the super call in constructors), keeping declaration order.
	private AbstractInsnNode head(MethodNode mn) {
		return heads.computeIfAbsent(mn, k -> k.name.equals("<init>") ? superCall(k).getNext() : k.instructions.getFirst());
	}

	private void callback(MethodNode mn, MethodNode h, AbstractInsnNode at, boolean cancellable, boolean capture) {
		Type rt = Type.getReturnType(mn.desc), ci = Type.getObjectType(rt == Type.VOID_TYPE ? CI : CIR);
		Type[] ha = Type.getArgumentTypes(h.desc);
		if (ha.length == 0 || !ha[ha.length - 1].equals(ci)) throw fail(h, "the last parameter must be a " + ci.getClassName());
		capture &= rt != Type.VOID_TYPE;
		String box = boxed(rt);
		MethodNode c = new MethodNode();
		int ret = mn.maxLocals, var = mn.maxLocals += capture ? rt.getSize() : 0;
		mn.maxLocals++;
		if (capture) c.visitVarInsn(rt.getOpcode(ISTORE), ret);
		c.visitTypeInsn(NEW, ci.getInternalName());
		c.visitInsn(DUP);
		c.visitLdcInsn(mn.name);
		c.visitInsn(cancellable ? ICONST_1 : ICONST_0);
		if (capture) {
			c.visitVarInsn(rt.getOpcode(ILOAD), ret);
			if (box != null) c.visitMethodInsn(INVOKESTATIC, box, "valueOf", "(" + rt.getDescriptor() + ")L" + box + ";", false);
		}
		c.visitMethodInsn(INVOKESPECIAL, ci.getInternalName(), "<init>", capture ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V", false);
		c.visitVarInsn(ASTORE, var);
		self(c, h);
		if (ha.length > 1) load(c, Type.getArgumentTypes(mn.desc), (mn.access & ACC_STATIC) != 0 ? 0 : 1);
		c.visitVarInsn(ALOAD, var);
		invoke(c, h);
		if (cancellable) {
			Label go = new Label();
			c.visitVarInsn(ALOAD, var);
			c.visitMethodInsn(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false);
			c.visitJumpInsn(IFEQ, go);
			if (rt != Type.VOID_TYPE) {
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

	private static String boxed(Type ty) {
		int s = ty.getSort();
		String n = s == Type.INT ? "Integer" : s == Type.CHAR ? "Character" : ty.getClassName();
		return s > Type.DOUBLE ? null : "java/lang/" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
	}

	private static String ref(AbstractInsnNode i) {
		return i instanceof MethodInsnNode x ? "L" + x.owner + ";" + x.name + x.desc : i instanceof FieldInsnNode x ? "L" + x.owner + ";" + x.name + ":" + x.desc : null;
	}

	private static int size(Type[] types) { int n = 0; for (Type ty : types) n += ty.getSize(); return n; }
	private static void load(MethodVisitor c, Type[] args, int v) { for (Type a : args) { c.visitVarInsn(a.getOpcode(ILOAD), v); v += a.getSize(); } }
	private static void self(MethodVisitor c, MethodNode h) { if ((h.access & ACC_STATIC) == 0) c.visitVarInsn(ALOAD, 0); }

	// Calls h, a method of the target (a handler copied there, or an invoker's target).
	private void invoke(MethodVisitor c, MethodNode h) {
		c.visitMethodInsn((h.access & ACC_STATIC) != 0 ? INVOKESTATIC : (h.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL, t.name, h.name, h.desc, false);
	}

	// The this(...) or super(...) call of a constructor: the first <init> call not paired with a NEW.
	private static MethodInsnNode superCall(MethodNode c) {
		int news = 0;
		for (AbstractInsnNode i : c.instructions) {
			if (i.getOpcode() == NEW) news++;
			else if (i.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) i).name.equals("<init>") && news-- == 0) return (MethodInsnNode) i;
		}
		throw new IllegalStateException("no super call in " + c.name);
	}

	// Clones the code from `from` on, minus RETURNs, moving locals numbered >= base past the host's.
	private static InsnList copy(AbstractInsnNode from, int offset, int base) {
		Map<LabelNode, LabelNode> labels = new HashMap<>();
		for (AbstractInsnNode i = from; i != null; i = i.getNext()) if (i instanceof LabelNode l) labels.put(l, new LabelNode());
		InsnList out = new InsnList();
		for (AbstractInsnNode i = from; i != null; i = i.getNext()) if (i.getOpcode() != RETURN) {
			AbstractInsnNode c = i.clone(labels);
			if (c instanceof VarInsnNode v && v.var >= base) v.var += offset;
			if (c instanceof IincInsnNode v && v.var >= base) v.var += offset;
			out.add(c);
		}
		return out;
	}

	private void accessor(MethodNode mm) {
		AnnotationNode acc = ann(mm.invisibleAnnotations, "Accessor"), a = acc != null ? acc : ann(mm.invisibleAnnotations, "Invoker");
		if (a == null) return;
		boolean st = (mm.access & ACC_STATIC) != 0;
		String name = (String) val(a, "value");
		if (name == null || name.isEmpty()) name = acc != null ? derive(mm.name, "get", "set", "is") : derive(mm.name, "call", "invoke");
		Type[] args = Type.getArgumentTypes(mm.desc);
		MethodNode g = new MethodNode(st ? ACC_PUBLIC | ACC_STATIC | ACC_SYNTHETIC : ACC_PUBLIC, st ? bridge(m.name, mm.name) : mm.name, mm.desc, null, null);
		if (acc != null) {
			FieldNode f = field(name);
			if (f == null) throw fail(mm, "field " + name + " not found in " + t.name);
			boolean fs = (f.access & ACC_STATIC) != 0;
			if (args.length > 0) f.access &= ~ACC_FINAL; // a setter must be able to write a final field
			if (!fs) g.visitVarInsn(ALOAD, 0);
			load(g, args, st ? 0 : 1);
			g.visitFieldInsn((args.length == 0 ? GETFIELD : PUTFIELD) - (fs ? 2 : 0), t.name, f.name, f.desc); // GET/PUTSTATIC = GET/PUTFIELD - 2
		} else {
			MethodNode x = method(name, mm.desc);
			for (MethodNode c : t.methods) if (x == null && c.name.equals(name)) x = c;
			if (x == null) throw fail(mm, "method " + name + " not found in " + t.name);
			self(g, x);
			load(g, args, st ? 0 : 1);
			invoke(g, x);
		}
		g.visitInsn(Type.getReturnType(mm.desc).getOpcode(IRETURN));
		t.methods.add(g);
	}

	// Runs on the interface mixin itself: its static accessor/invoker bodies call the bridge generated on the target.
	private void bridgeStatics(String target) {
		for (MethodNode mm : t.methods) if ((mm.access & ACC_STATIC) != 0 && (ann(mm.invisibleAnnotations, "Accessor") != null || ann(mm.invisibleAnnotations, "Invoker") != null)) {
			mm.instructions.clear();
			mm.tryCatchBlocks.clear();
			mm.localVariables = null;
			load(mm, Type.getArgumentTypes(mm.desc), 0);
			mm.visitMethodInsn(INVOKESTATIC, target, bridge(t.name, mm.name), mm.desc, false);
			mm.visitInsn(Type.getReturnType(mm.desc).getOpcode(IRETURN));
		}
	}

	private static String bridge(String itf, String method) { return "mixin$" + itf.substring(itf.lastIndexOf('/') + 1) + "$" + method; }

	// sanctuary$getLeftPos -> leftPos; an all-caps rest (ID_MAPPER) stays as it is.
	private static String derive(String n, String... prefixes) {
		n = n.substring(n.lastIndexOf('$') + 1);
		for (String p : prefixes) if (n.length() > p.length() && n.startsWith(p) && Character.isUpperCase(n.charAt(p.length()))) { n = n.substring(p.length()); break; }
		return n.equals(n.toUpperCase()) ? n : Character.toLowerCase(n.charAt(0)) + n.substring(1);
	}

	private FieldNode field(String name) { for (FieldNode f : t.fields) if (f.name.equals(name)) return f; return null; }
	private MethodNode method(String name, String desc) { for (MethodNode x : t.methods) if (x.name.equals(name) && x.desc.equals(desc)) return x; return null; }
	private IllegalStateException fail(MethodNode h, String why) { return new IllegalStateException("mixin " + m.name + "." + h.name + " on " + t.name + ": " + why); }
	private static ClassNode node(byte[] bytes) { ClassNode n = new ClassNode(); new ClassReader(bytes).accept(n, ClassReader.SKIP_FRAMES); return n; }
	private static List<?> list(Object o) { return o == null ? List.of() : o instanceof List<?> l ? l : List.of(o); }

	// The stub annotations have CLASS retention, so they are in the invisible lists.
	private static AnnotationNode ann(List<AnnotationNode> l, String simpleName) {
		if (l != null) for (AnnotationNode a : l) if (a.desc.startsWith("Lorg/spongepowered/asm/mixin/") && a.desc.endsWith("/" + simpleName + ";")) return a;
		return null;
	}

	private static Object val(AnnotationNode a, String key) {
		if (a != null && a.values != null) for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
		return null;
	}

	// Frames are computed from class bytes read as resources: loading classes mid-transform could recurse or deadlock.
	private static final class Writer extends ClassWriter {
		private final ClassLoader cl;

		Writer(ClassLoader cl) { super(COMPUTE_FRAMES); this.cl = cl != null ? cl : ClassLoader.getSystemClassLoader(); }

		@Override
		protected String getCommonSuperClass(String a, String b) {
			List<String> up = new ArrayList<>();
			for (String s = a; s != null; s = superName(s)) up.add(s);
			for (String s = b; s != null; s = superName(s)) if (up.contains(s)) return s;
			return "java/lang/Object";
		}

		private String superName(String name) {
			try (InputStream in = cl.getResourceAsStream(name + ".class")) { return in == null ? null : new ClassReader(in).getSuperName(); }
			catch (IOException e) { return null; }
		}
	}
}
