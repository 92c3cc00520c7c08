/*
 * Stand-in for libGDX's Android backend: helpers that build interface stand-ins (java.lang.reflect.Proxy)
 * for the parts of gdx (GL20, Graphics, Input, Application) that the backend would provide. A call the
 * stand-in does not know answers the neutral value of its return type (0, false, null, "").
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

final class StandIns {
    /** Answers a call; return UNKNOWN to get the neutral value of the return type. */
    interface Calls {
        Object call(String name, Object[] args) throws Throwable;
    }

    static final Object UNKNOWN = new Object();

    private StandIns() {
    }

    static <T> T proxy(final Class<T> type, final Calls calls) {
        Object p = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        // identity semantics: gdx keys managed textures/meshes by the Application object
                        if (name.equals("hashCode")) return System.identityHashCode(proxy);
                        if (name.equals("equals")) return proxy == args[0];
                        if (name.equals("toString")) return type.getSimpleName() + " stand-in";
                    }
                    Object answer;
                    try {
                        answer = calls.call(name, args == null ? new Object[0] : args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return answer == UNKNOWN ? neutral(method) : answer;
                });
        return type.cast(p);
    }

    static Object neutral(Method method) {
        Class<?> t = method.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == char.class) return (char) 0;
        if (t == String.class) return "";
        return null;
    }

    /**
     * A GL20 that draws nothing and reports success: object names count up from 1, shaders compile and
     * programs link (status 1), no active attributes/uniforms, no errors, framebuffers complete.
     */
    static GL20 gl20() {
        final int[] names = {0};
        return proxy(GL20.class, (name, args) -> {
            // One counter serves every kind of object and glDelete calls are ignored, so a name is
            // never handed out twice, whereas a real GL may hand out a deleted name again.
            if (name.startsWith("glCreate") || (name.startsWith("glGen") && args.length == 0)) {
                return ++names[0];
            }
            if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ++names[0]);
                return null;
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS
                        || pname == GL20.GL_VALIDATE_STATUS;
                IntBuffer out = (IntBuffer) args[2];
                out.put(out.position(), ok ? 1 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (name.equals("glGetString")) {
                int pname = (Integer) args[0];
                if (pname == GL20.GL_VERSION) return "OpenGL ES 2.0 stand-in";
                if (pname == GL20.GL_SHADING_LANGUAGE_VERSION) return "OpenGL ES GLSL ES 1.00";
                return "stand-in";
            }
            if (name.equals("glGetIntegerv")) {
                IntBuffer out = (IntBuffer) args[1];
                int pname = (Integer) args[0];
                // Only GL_MAX_TEXTURE_SIZE gets a value here (4096); every other glGetIntegerv
                // query writes 0, where a real driver reports its actual limits.
                out.put(out.position(), pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            }
            return UNKNOWN;
        });
    }
}
