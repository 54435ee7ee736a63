/*
 * Assembles object graphs for a media player in four nested scopes, each a private class whose
 * fields hold providers that its constructor builds once. Callers start at a(), which returns a
 * factory that checks its four inputs and builds the player-level component. That component hands
 * out playlist factories; a playlist component hands out source factories and, through its
 * provider C, ad-session factories. Each inner component keeps references to its outer ones and
 * reads their provider fields directly while wiring, so an outer component must finish its setup
 * before any inner one is made. Each scope's result comes from calling get() on one aggregate
 * provider and casting the value.
 */
package com.bitmovin.player.core.z;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.A.E_2;
import com.bitmovin.player.core.A.F_2;
import com.bitmovin.player.core.A.G_2;
import com.bitmovin.player.core.A.H_2;
import com.bitmovin.player.core.A.K_2;
import com.bitmovin.player.core.A.M;
import com.bitmovin.player.core.A.P_2;
import com.bitmovin.player.core.A.S_2;
import com.bitmovin.player.core.A.U_2;
import com.bitmovin.player.core.A.V_2;
import com.bitmovin.player.core.A.W_2;
import com.bitmovin.player.core.A.Y_2;
import com.bitmovin.player.core.A.b0_2;
import com.bitmovin.player.core.A.c0_2;
import com.bitmovin.player.core.A.d0_2;
import com.bitmovin.player.core.A.e0;
import com.bitmovin.player.core.A.g0;
import com.bitmovin.player.core.A.h0;
import com.bitmovin.player.core.A.j0;
import com.bitmovin.player.core.A.p0_2;
import com.bitmovin.player.core.A.q0_2;
import com.bitmovin.player.core.A.s0_2;
import com.bitmovin.player.core.A.u0_2;
import com.bitmovin.player.core.A.x_2;
import com.bitmovin.player.core.ads2.B_2;
import com.bitmovin.player.core.ads2.s_2;
import com.bitmovin.player.core.ads2.u_2;
import com.bitmovin.player.core.ads3.z_2;
import com.bitmovin.player.core.ads4.I_2;
import com.bitmovin.player.core.buffer.r_2;
import com.bitmovin.player.core.buffer.t_2;
import com.bitmovin.player.core.control.D_2;
import com.bitmovin.player.core.control.J_2;
import com.bitmovin.player.core.control.L_2;
import com.bitmovin.player.core.control.O_2;
import com.bitmovin.player.core.control.Q_2;
import com.bitmovin.player.core.control.T_2;
import com.bitmovin.player.core.control.X_2;
import com.bitmovin.player.core.control.Z_2;
import com.bitmovin.player.core.control.m0_2;
import com.bitmovin.player.core.control.y_2;
import com.bitmovin.player.core.live.N_2;
import com.bitmovin.player.core.live.v_2;

/**
 * Dependency graph wiring for the player scope, the playlist scope, the source scope
 * and the per-session ad scope.
 */
public abstract class f_2 {
    /**
     * Returns a new factory on each call; the factory holds no state, so one instance can build
     * any number of independent player components.
     */
    public static o_2.a_2 a() {
        return new b_2();
    }

    private static final class b_2 implements o_2.a_2 {
        @Override
        public o_2 a(Context context, PlayerConfig config, D_2 externalDependency,
                com.bitmovin.player.core.D.p_2 externalComponent) {
            // Each of the four arguments is passed to B2.d_2.checkNotNull before any module or
            // component is created.
            B2.d_2.checkNotNull(context);
            B2.d_2.checkNotNull(config);
            B2.d_2.checkNotNull(externalDependency);
            B2.d_2.checkNotNull(externalComponent);
            // Two new module instances are made for each player component, so players built here
            // never share module objects.
            return new g_2(new com.bitmovin.player.core.A.d_2(), new com.bitmovin.player.core.A.D_2(), context, config,
                    externalDependency, externalComponent);
        }
    }

    // Player-scoped component
    private static final class g_2 implements o_2 {
        /**
         * Provider slots for the player scope. They start null and are filled by the private setup
         * method that the constructor calls. The playlist, source and ad-session components also
         * read these fields directly (for example a.f, a.l and a.y), so renaming or retyping one
         * affects those classes too.
         */
        private G2.a_2 A;
        private G2.a_2 B;
        private G2.a_2 C;
        private G2.a_2 D;
        private G2.a_2 E;
        private G2.a_2 F;
        private G2.a_2 G;
        private G2.a_2 H;
        private G2.a_2 I;
        private G2.a_2 J;
        private G2.a_2 K;
        private G2.a_2 L;
        private G2.a_2 M;
        private G2.a_2 N;
        private G2.a_2 O;
        private G2.a_2 P;
        private G2.a_2 Q;
        private G2.a_2 R;
        private G2.a_2 S;
        private G2.a_2 T;
        private G2.a_2 U;
        private G2.a_2 V;
        private G2.a_2 W;
        private G2.a_2 X;
        private G2.a_2 Y;
        private G2.a_2 Z;
        private G2.a_2 a0;
        private G2.a_2 b;
        private G2.a_2 c;
        private G2.a_2 d;
        private G2.a_2 e;
        private G2.a_2 f;
        private G2.a_2 g;
        private G2.a_2 h;
        private G2.a_2 i;
        private G2.a_2 j;
        private G2.a_2 k;
        private G2.a_2 l;
        private G2.a_2 m;
        private G2.a_2 n;
        private G2.a_2 o;
        private G2.a_2 p;
        private G2.a_2 q;
        private G2.a_2 r;
        private G2.a_2 s;
        private G2.a_2 t;
        private G2.a_2 u;
        private G2.a_2 v;
        private G2.a_2 w;
        private G2.a_2 x;
        private G2.a_2 y;
        private G2.a_2 z;
        /**
         * Self reference handed to each playlist factory from a(), so every playlist component
         * built from this player reads the same provider fields.
         */
        private final g_2 a = this;

        /**
         * Resolves the Player through provider S, which is built from 21 providers of this scope,
         * including P, Q and R from the player module. The value is cast, so S must produce a
         * Player.
         */
        @Override
        public Player getPlayer() {
            return (Player) S.get();
        }

        /**
         * All wiring happens inside the constructor, so the component is fully populated before
         * a() or getPlayer() can be called on it.
         */
        private g_2(com.bitmovin.player.core.A.d_2 contextModule, com.bitmovin.player.core.A.D_2 playerModule,
                Context context, PlayerConfig config, D_2 externalDependency,
                com.bitmovin.player.core.D.p_2 externalComponent) {
            a(contextModule, playerModule, context, config, externalDependency, externalComponent);
        }

        /**
         * Each call makes a new playlist factory bound to this player component; nothing is cached
         * here.
         */
        @Override
        public k_2.a_2 a() {
            return new e_2(a);
        }

        /**
         * Assignment order matters. Each provider is created with the current values of earlier
         * fields, so a field used as an argument before it is assigned would be passed as null.
         * For example, c (the context) is set first because d, e and f are built on top of it, and
         * S comes only after the 21 providers it takes.
         */
        private void a(com.bitmovin.player.core.A.d_2 contextModule, com.bitmovin.player.core.A.D_2 playerModule,
                Context context, PlayerConfig config, D_2 externalDependency,
                com.bitmovin.player.core.D.p_2 externalComponent) {
            // The config is passed through B2.c_2.create as it is, unlike most slots, which are
            // wrapped by B2.a_2.provider. b is then read by many providers here and in the inner
            // scopes.
            b = B2.c_2.create(config);
            // Nested assignments run innermost first. c takes the context, then d is built from
            // the context module and c, then e from the module and d, and finally f from e. Later
            // lines rely on c, e and f all being set by this one statement.
            f = B2.a_2.provider(com.bitmovin.player.core.C.g_2.a(e = B2.a_2.provider(com.bitmovin.player.core.A.f_2.a(contextModule,
                    d = B2.a_2.provider(com.bitmovin.player.core.A.g_2.a(contextModule, c = B2.c_2.create(context)))))));
            g = B2.a_2.provider(com.bitmovin.player.core.o.k_2.a());
            // Local aliases such as hProvider hold the same object as the field they are assigned
            // with and serve only as an argument to the next provider.
            G2.a_2 hProvider = h = B2.a_2.provider(j0.a(b));
            i = B2.a_2.provider(com.bitmovin.player.core.o.e_2.a(g, hProvider));
            j = B2.a_2.provider(com.bitmovin.player.core.l.c_2.a(c, b));
            k = B2.a_2.provider(com.bitmovin.player.core.x.b_2.a(c, f));
            l = B2.a_2.provider(com.bitmovin.player.core.A.p_2.a());
            m = B2.c_2.create(externalDependency);
            G2.a_2 nProvider = n = B2.a_2.provider(com.bitmovin.player.core.l.f_2.a(l));
            // o is the first slot to take the external dependency m, together with l, f, j, k and
            // n, so all of these must be assigned above it.
            o = B2.a_2.provider(com.bitmovin.player.core.n.b_2.a(l, f, m, j, k, nProvider));
            p = B2.a_2.provider(t_2.a(i));
            G2.a_2 qProvider = q = B2.a_2.provider(com.bitmovin.player.core.Y.c_2.a(b));
            r = B2.a_2.provider(com.bitmovin.player.core.Y.e_2.a(c, qProvider, b));
            s = B2.a_2.provider(com.bitmovin.player.core.D.c_2.a());
            G2.a_2 uProvider = u = B2.a_2.provider(com.bitmovin.player.core.E.b_2.a(t = B2.a_2.provider(com.bitmovin.player.core.E.d_2.a())));
            v = B2.a_2.provider(com.bitmovin.player.core.D.o_2.a(l, uProvider, k));
            w = B2.a_2.provider(com.bitmovin.player.core.A.o_2.a(c, b));
            // x holds the external component wrapped by B2.c_2.create. The same object is cast to
            // B2.b_2 for y, so that create call must return a B2.b_2, or this line throws
            // ClassCastException.
            B2.b_2 externalComponentFactory = (B2.b_2) (x = B2.c_2.create(externalComponent));
            y = B2.a_2.provider(com.bitmovin.player.core.D.m_2.a(c, i, l, f, r, s, u, v, w, externalComponentFactory));
            G2.a_2 zProvider = z = B2.a_2.provider(com.bitmovin.player.core.u.f_2.a());
            A = B2.a_2.provider(com.bitmovin.player.core.u.c_2.a(f, j, zProvider));
            B = B2.a_2.provider(T_2.a(l, i, f, y));
            C = B2.a_2.provider(com.bitmovin.player.core.B.l_2.a());
            D = B2.a_2.provider(com.bitmovin.player.core.G0.d_2.a(c, f));
            G2.a_2 upperFProvider = F = B2.a_2.provider(com.bitmovin.player.core.E0.j_2.a(E = B2.a_2.provider(u0_2.a())));
            G = B2.a_2.provider(com.bitmovin.player.core.E0.e_2.a(f, D, upperFProvider));
            H = B2.a_2.provider(com.bitmovin.player.core.z0.f_2.a(f));
            I = B2.a_2.provider(com.bitmovin.player.core.d0.c_2.a(f));
            J = B2.a_2.provider(com.bitmovin.player.core.A.j_2.a());
            G2.a_2 upperKProvider = K = B2.a_2.provider(u_2.a(f));
            L = B2.a_2.provider(com.bitmovin.player.core.A.m_2.a(c, b, i, upperKProvider));
            M = B2.a_2.provider(com.bitmovin.player.core.A.l_2.a(b));
            G2.a_2 upperNProvider = N = B2.a_2.provider(I_2.a());
            O = B2.a_2.provider(com.bitmovin.player.core.A.k_2.a(c, f, M, upperNProvider, b));
            // P, Q and R are the only slots built from the player module passed to the
            // constructor, and all three feed S.
            P = B2.a_2.provider(G_2.a(playerModule));
            Q = B2.a_2.provider(F_2.a(playerModule));
            G2.a_2 upperRProvider;
            R = upperRProvider = B2.a_2.provider(E_2.a(playerModule));
            S = B2.a_2.provider(com.bitmovin.player.core.a.d_2.a(b, e, f, i, j, k, o, p, y, A, B, C, G, H, I, J, L, O,
                    P, Q, upperRProvider));
            T = B2.a_2.provider(com.bitmovin.player.core.B0.l_2.a());
            U = B2.a_2.provider(com.bitmovin.player.core.B0.g_2.a(c));
            V = B2.a_2.provider(com.bitmovin.player.core.A.h_2.a(contextModule, c));
            W = B2.a_2.provider(com.bitmovin.player.core.B0.q_2.a());
            X = B2.a_2.provider(com.bitmovin.player.core.A.e_2.a(contextModule, c));
            // Y wraps A and is later read by the source scope's N as a.Y.
            Y = B2.a_2.provider(com.bitmovin.player.core.R.g_2.a(A));
            G2.a_2 upperZProvider = Z = B2.a_2.provider(com.bitmovin.player.core.G.l_2.a());
            // a0 is the last slot set here. It is not read inside this class but by the source
            // scope's d0 as a.a0.
            a0 = B2.a_2.provider(com.bitmovin.player.core.B.g_2.a(C, c, j, f, upperZProvider));
        }
    }

    // Playlist-scoped component
    private static final class f_3 implements k_2 {
        /**
         * Playlist-scope provider slots. Several of them, such as e, g, n, x, o0, p0, q0 and s0,
         * are read directly by source and ad-session components, so they must stay assigned once
         * built.
         */
        private G2.a_2 A;
        private G2.a_2 B;
        private G2.a_2 C;
        private G2.a_2 D;
        private G2.a_2 E;
        private G2.a_2 F;
        private G2.a_2 G;
        private G2.a_2 H;
        private G2.a_2 I;
        private G2.a_2 J;
        private G2.a_2 K;
        private G2.a_2 L;
        private G2.a_2 M_2;
        private G2.a_2 N;
        private G2.a_2 O;
        private G2.a_2 P;
        private G2.a_2 Q;
        private G2.a_2 R;
        private G2.a_2 S;
        private G2.a_2 T;
        private G2.a_2 U;
        private G2.a_2 V;
        private G2.a_2 W;
        private G2.a_2 X;
        private G2.a_2 Y;
        private G2.a_2 Z;
        private G2.a_2 a0;
        private G2.a_2 b0;
        private G2.a_2 c;
        private G2.a_2 c0;
        private G2.a_2 d;
        private G2.a_2 d0;
        private G2.a_2 e;
        private G2.a_2 e0;
        private G2.a_2 f;
        private G2.a_2 f0;
        private G2.a_2 g;
        private G2.a_2 g0_2;
        private G2.a_2 h;
        private G2.a_2 h0_2;
        private G2.a_2 i;
        private G2.a_2 i0;
        private G2.a_2 j;
        private G2.a_2 j0;
        private G2.a_2 k;
        private G2.a_2 k0;
        private G2.a_2 l;
        private G2.a_2 l0;
        private G2.a_2 m;
        private G2.a_2 m0;
        private G2.a_2 n;
        private G2.a_2 n0;
        private G2.a_2 o;
        private G2.a_2 o0;
        private G2.a_2 p;
        private G2.a_2 p0;
        private G2.a_2 q;
        private G2.a_2 q0;
        private G2.a_2 r;
        private G2.a_2 r0;
        private G2.a_2 s;
        private G2.a_2 s0;
        private G2.a_2 t;
        private G2.a_2 u;
        private G2.a_2 v;
        private G2.a_2 w;
        private G2.a_2 x;
        private G2.a_2 y;
        private G2.a_2 z;
        /**
         * Self reference passed, with the player component, to each source factory and ad-session
         * factory that this playlist creates.
         */
        private final f_3 b = this;
        /**
         * Owning player component, shared with every source and ad-session component made from
         * this playlist.
         */
        private final g_2 a;

        /**
         * Field a is set before the setup call because the setup reads a.b, a.i and other player
         * fields. With a still null, the first such read would throw NullPointerException.
         */
        private f_3(g_2 playerComponent, x_2 playlistModule, H_2 playlistBindingsModule, PlaylistConfig config) {
            a = playerComponent;
            a(playlistModule, playlistBindingsModule, config);
        }

        /**
         * Follows the same order rule as the player scope: each slot is built only from slots
         * already set, either here or in the player. d is built from the player config a.b and
         * this playlist's config c, and then e, f and g are built in turn on top of d.
         */
        private void a(x_2 playlistModule, H_2 playlistBindingsModule, PlaylistConfig config) {
            c = B2.c_2.create(config);
            d = B2.a_2.provider(h0.a(a.b, c));
            e = B2.a_2.provider(com.bitmovin.player.core.o.c_2.a(a.i, d));
            G2.a_2 fProvider = f = B2.a_2.provider(com.bitmovin.player.core.l.q_2.a(a.f, e, c, a.b));
            g = B2.a_2.provider(com.bitmovin.player.core.l.n_2.a(e, fProvider));
            h = B2.a_2.provider(com.bitmovin.player.core.Y.g_2.a(a.i, g));
            i = B2.a_2.provider(L_2.a(a.f, a.c, a.b, g, a.r, h, a.y));
            j = B2.a_2.provider(com.bitmovin.player.core.t.b_2.a(e, a.y, a.T, a.l, a.b, g));
            l = B2.a_2.provider(com.bitmovin.player.core.t.f_2.a(k = B2.a_2.provider(com.bitmovin.player.core.j.b_2.a(g))));
            m = B2.a_2.provider(com.bitmovin.player.core.t.d_2.a(a.y));
            n = B2.a_2.provider(com.bitmovin.player.core.t.k_2.a(a.l, e, a.f, a.j, a.y, j, l, m, g));
            o = B2.a_2.provider(v_2.a(e, g, a.y));
            p = B2.a_2.provider(N_2.a(a.l, e, a.b, a.f));
            q = B2.a_2.provider(Q_2.a(e, g, n));
            r = B2.a_2.provider(com.bitmovin.player.core.t.x_2.a(e));
            t = B2.a_2.provider(g0.a(s = B2.a_2.provider(com.bitmovin.player.core.l.G_2.a(a.l, e, a.f, a.j, a.y, g, q,
                    r)), n));
            u = B2.a_2.provider(com.bitmovin.player.core.h0.f_2.a(e, a.f, a.y));
            v = B2.a_2.provider(com.bitmovin.player.core.m0.d_2.a(a.f, a.U, g, a.j, a.y, a.r, a.q, a.e));
            w = B2.a_2.provider(com.bitmovin.player.core.g0.g_2.a(a.f, g, a.j, a.y, a.r, a.q, a.e));
            x = B2.a_2.provider(com.bitmovin.player.core.i.i_2.a());
            // Three slots are set by one nested statement, innermost first: y from a.b, then z
            // from y, then A from z.
            A = B2.a_2.provider(com.bitmovin.player.core.A.c_2.a(z = B2.a_2.provider(com.bitmovin.player.core.d.c_2.a(y = B2.a_2.provider(com.bitmovin.player.core.A.b_2.a(a.b))))));
            B = B2.a_2.provider(com.bitmovin.player.core.e.c_2.a(a.l, A, x));
            // Hands out a new ad-session component factory on every request
            C = new G2.a_2() {
                @Override
                public com.bitmovin.player.core.z.h_2.a_2 get() {
                    // Each get() builds a new c_2 over the same player and playlist components. A
                    // provider that pulls from C, such as D, therefore gets a fresh ad-session
                    // factory each time, while the outer scopes stay shared. C is not wrapped by
                    // B2.a_2.provider, unlike its neighbours.
                    return new c_2(f_3.this.a, f_3.this.b);
                }
            };
            D = B2.a_2.provider(B_2.a(a.f, a.b, a.J, x, B, C, a.O));
            E = B2.a_2.provider(s_2.a(a.l, e, D));
            F = B2.a_2.provider(com.bitmovin.player.core.m0.l_2.a(a.v, a.T));
            G = B2.a_2.provider(com.bitmovin.player.core.l.s_2.a(a.l, a.y, a.f, g, m));
            H = B2.a_2.provider(com.bitmovin.player.core.l.v_2.a(a.k, a.y, G, g));
            I = B2.a_2.provider(com.bitmovin.player.core.d0.f_2.a(n));
            J = B2.a_2.provider(com.bitmovin.player.core.E0.b_2.a(a.f, g, a.D, a.G, a.F));
            // K collects 19 providers: 14 from this scope (e, n, o, p, t, u, v, w, D, E, F, H, I,
            // J) and 5 from the player (a.f, a.j, a.G, a.r, a.y).
            K = B2.a_2.provider(J_2.a(e, a.f, a.j, n, o, p, t, u, v, w, D, E, F, H, I, J, a.G, a.r, a.y));
            L = B2.a_2.provider(com.bitmovin.player.core.m.c_2.a(a.l, e, a.f, a.m, a.j, a.V, a.n, a.T));
            M_2 = B2.a_2.provider(com.bitmovin.player.core.z0.d_2.a(e, a.y, a.f, g));
            N = B2.a_2.provider(y_2.a(e, a.f, a.y));
            // O, P, T, d0, e0, f0, g0_2 and p0 come straight from the bindings module, without
            // B2.a_2.provider. Q depends on P and R depends on O, so those lines must stay after
            // these assignments.
            O = K_2.a(playlistBindingsModule);
            P = com.bitmovin.player.core.A.L_2.a(playlistBindingsModule);
            Q = B2.a_2.provider(com.bitmovin.player.core.t.h_2.a(a.l, e, o, P));
            R = B2.a_2.provider(X_2.a(a.l, e, a.f, t, O, Q));
            S = B2.a_2.provider(com.bitmovin.player.core.t.E_2.a(a.l, e, a.f, g, a.y, Q));
            T = P_2.a(playlistBindingsModule);
            U = B2.a_2.provider(com.bitmovin.player.core.z0.b_2.a(e, f, g, a.f, i, T, t, O));
            V = B2.a_2.provider(r_2.a(g, a.p));
            W = B2.a_2.provider(com.bitmovin.player.core.j.h_2.a(a.l, e, a.s));
            X = B2.a_2.provider(com.bitmovin.player.core.n0.e_2.a(a.l, e, a.f, g, a.y, a.v));
            Y = B2.a_2.provider(com.bitmovin.player.core.P.b_2.a(e, g, a.y));
            Z = B2.a_2.provider(com.bitmovin.player.core.e0.B_2.a(a.l, e, g, a.f, a.y));
            a0 = B2.a_2.provider(com.bitmovin.player.core.h0.j_2.a(e, a.l, u));
            b0 = B2.a_2.provider(m0_2.a(q, a.b));
            c0 = B2.a_2.provider(O_2.a(e, g, a.l, q, j, n, b0));
            d0 = M.a(playlistBindingsModule);
            e0 = com.bitmovin.player.core.A.J_2.a(playlistBindingsModule);
            f0 = com.bitmovin.player.core.A.O_2.a(playlistBindingsModule);
            g0_2 = com.bitmovin.player.core.A.N_2.a(playlistBindingsModule);
            // h0_2 is the aggregate returned by c(). It takes 27 providers, among them K, L, R, S,
            // U and c0 built above and the player's a.f and a.Q, so every one of them must be
            // assigned before this line.
            h0_2 = B2.a_2.provider(com.bitmovin.player.core.l.j_2.a(c, e, a.f, f, g, i, K, L, M_2, N, R, S, U, V, W, X,
                    Y, Z, a0, Q, c0, a.Q, T, d0, e0, f0, g0_2));
            i0 = B2.a_2.provider(com.bitmovin.player.core.h.c_2.a(a.f, n, e, a.l, t, a.e, a.b));
            j0 = B2.a_2.provider(com.bitmovin.player.core.c.x_2.a(e, a.f, n, t));
            // k0 is built from x and the player's a.f and is then wrapped into l0, which m0 takes
            // as its last argument.
            l0 = B2.a_2.provider(z_2.a(k0 = B2.a_2.provider(com.bitmovin.player.core.c.r_2.a(x, a.f))));
            m0 = B2.a_2.provider(com.bitmovin.player.core.c.v_2.a(a.l, n, a.f, j0, e, A, x, a.b, l0));
            // n0 comes from the playlist module created alongside this component. o0 is then built
            // from a.f, i0, m0 and n0, and each ad-session component reads it as b.o0.
            n0 = com.bitmovin.player.core.A.y_2.a(playlistModule);
            o0 = B2.a_2.provider(com.bitmovin.player.core.b.y_2.a(a.f, i0, m0, n0));
            p0 = com.bitmovin.player.core.A.I_2.a(playlistBindingsModule);
            q0 = B2.a_2.provider(com.bitmovin.player.core.B0.j_2.a());
            s0 = B2.a_2.provider(com.bitmovin.player.core.j0.d_2.a(r0 = B2.a_2.provider(com.bitmovin.player.core.i0.b_2.a())));
        }

        /**
         * Returns f's value cast to com.bitmovin.player.core.l.j0. f was built from a.f, e, the
         * playlist config c and the player config a.b.
         */
        @Override
        public com.bitmovin.player.core.l.j0 b() {
            return (com.bitmovin.player.core.l.j0) f.get();
        }

        /**
         * Returns the aggregate h0_2's value cast to Z_2; repeated calls all go through the same
         * provider object.
         */
        @Override
        public Z_2 c() {
            return (Z_2) h0_2.get();
        }

        /**
         * Each call creates a new source factory tied to this playlist and its player. Sources
         * share the playlist's providers, but each source gets its own source-scope slots.
         */
        @Override
        public q_2.a_2 a() {
            return new h_2(a, b);
        }
    }

    // Source-scoped component
    private static final class i_2 implements q_2 {
        /**
         * Source-scope slots. d holds the source id and is passed to most providers here, g holds
         * the source dependency and M holds the live config.
         */
        private G2.a_2 A;
        private G2.a_2 B;
        private G2.a_2 C;
        private G2.a_2 D;
        private G2.a_2 E;
        private G2.a_2 F;
        private G2.a_2 G;
        private G2.a_2 H;
        private G2.a_2 I;
        private G2.a_2 J;
        private G2.a_2 K;
        private G2.a_2 L;
        private G2.a_2 M;
        private G2.a_2 N;
        private G2.a_2 O;
        private G2.a_2 P;
        private G2.a_2 Q;
        private G2.a_2 R;
        private G2.a_2 S;
        private G2.a_2 T;
        private G2.a_2 U;
        private G2.a_2 V;
        private G2.a_2 W;
        private G2.a_2 X;
        private G2.a_2 Y;
        private G2.a_2 Z;
        private G2.a_2 a0;
        private G2.a_2 b0;
        private G2.a_2 c0;
        private G2.a_2 d;
        private G2.a_2 d0;
        private G2.a_2 e;
        private G2.a_2 e0_2;
        private G2.a_2 f;
        private G2.a_2 f0;
        private G2.a_2 g;
        private G2.a_2 g0;
        private G2.a_2 h;
        private G2.a_2 h0_2;
        private G2.a_2 i;
        private G2.a_2 i0;
        private G2.a_2 j;
        private G2.a_2 j0;
        private G2.a_2 k;
        private G2.a_2 k0;
        private G2.a_2 l;
        private G2.a_2 l0;
        private G2.a_2 m;
        private G2.a_2 m0;
        private G2.a_2 n;
        private G2.a_2 n0;
        private G2.a_2 o;
        private G2.a_2 o0;
        private G2.a_2 p;
        private G2.a_2 p0;
        private G2.a_2 q;
        private G2.a_2 q0;
        private G2.a_2 r;
        private G2.a_2 r0;
        private G2.a_2 s;
        private G2.a_2 t;
        private G2.a_2 u;
        private G2.a_2 v;
        private G2.a_2 w;
        private G2.a_2 x;
        private G2.a_2 y;
        private G2.a_2 z;
        private final i_2 c = this;
        private final g_2 a;
        private final f_3 b;

        /**
         * Runs from the constructor after a and b are set, since it reads both outer components
         * (a.l, a.y, b.e, b.g and others). As in the outer scopes, each slot is built only from
         * slots assigned above it.
         */
        private void a(String sourceId, com.bitmovin.player.core.C.a_2 sourceDependency, SourceLiveConfig config) {
            // d is assigned inside this expression before e is built from it. f is then built from
            // the playlist's b.e and this e.
            e = B2.a_2.provider(com.bitmovin.player.core.o.x_2.a(d = B2.c_2.create(sourceId)));
            f = B2.a_2.provider(com.bitmovin.player.core.o.g_2.a(b.e, e));
            // g wraps the source dependency, and h is built from g and the player's a.f. Many
            // later providers take h, so it must come before i.
            h = B2.a_2.provider(q0_2.a(g = B2.c_2.create(sourceDependency), a.f));
            i = B2.a_2.provider(com.bitmovin.player.core.t.n_2.a(a.l, f, h));
            j = B2.a_2.provider(com.bitmovin.player.core.l.h_2.a(d, h, f, b.g));
            k = B2.a_2.provider(com.bitmovin.player.core.e0.e_2.a(a.j));
            l = B2.a_2.provider(com.bitmovin.player.core.x.d_2.a(a.c, h));
            m = B2.a_2.provider(com.bitmovin.player.core.m0.f_2.a(d, b.g, k, l));
            n = B2.a_2.provider(com.bitmovin.player.core.e0.l_2.a());
            o = B2.a_2.provider(com.bitmovin.player.core.h0.h_2.a(a.b, d, b.g, n));
            p = B2.a_2.provider(com.bitmovin.player.core.g0.i_2.a(d, b.g, k, l));
            q = B2.a_2.provider(com.bitmovin.player.core.f0.g_2.a());
            G2.a_2 rProvider = r = B2.a_2.provider(com.bitmovin.player.core.f0.i_2.a(d, b.g, p, l, q));
            this.s = B2.a_2.provider(com.bitmovin.player.core.e0.i_2.a(d, f, m, o, rProvider, h));
            G2.a_2 tProvider = t = B2.a_2.provider(com.bitmovin.player.core.P.f_2.a(a.j));
            u = B2.a_2.provider(com.bitmovin.player.core.j.k_2.a(d, f, tProvider));
            v = B2.a_2.provider(com.bitmovin.player.core.j.m_2.a(d, f, a.l, u, a.y, h, a.W));
            w = B2.a_2.provider(com.bitmovin.player.core.e0.n_2.a(d, f, q));
            x = B2.a_2.provider(com.bitmovin.player.core.P.z_2.a(d, a.l, f, a.y, j, this.s, v, w, a.r, h));
            y = B2.a_2.provider(com.bitmovin.player.core.i0.i_2.a());
            z = B2.a_2.provider(com.bitmovin.player.core.i0.d_2.a(a.X, a.l));
            // A is created inside B's expression, so A is set first. C then takes z, B and l.
            G2.a_2 upperBProvider = B = B2.a_2.provider(com.bitmovin.player.core.l0.b_2.a(A = B2.a_2.provider(s0_2.a())));
            C = B2.a_2.provider(com.bitmovin.player.core.l0.f_2.a(z, upperBProvider, l));
            D = B2.a_2.provider(com.bitmovin.player.core.k0.c_2.a(a.l, z, l, b.q0));
            F = B2.a_2.provider(com.bitmovin.player.core.R.i_2.a(E = B2.a_2.provider(p0_2.a())));
            // G takes 15 providers. They mix this scope's slots with the player's (a.l, a.b, a.y,
            // a.U) and the playlist's (b.g, b.s0, b.q0), and F, built one line above together with
            // E, must already exist.
            G = B2.a_2.provider(com.bitmovin.player.core.i0.g_2.a(d, a.l, f, h, b.g, a.b, a.y, a.U, l, y, C, D, b.s0,
                    b.q0, F));
            H = B2.a_2.provider(d0_2.a());
            I = B2.a_2.provider(b0_2.a());
            G2.a_2 upperJProvider = J = B2.a_2.provider(c0_2.a());
            K = B2.a_2.provider(e0.a(H, I, upperJProvider));
            L = B2.a_2.provider(com.bitmovin.player.core.T.e_2.a(a.c, a.b, a.w));
            // M holds the live config as given. It feeds N here and is the last argument of the
            // aggregate r0.
            M = B2.c_2.create(config);
            N = B2.a_2.provider(com.bitmovin.player.core.T.h_2.a(a.j, M, a.Y, t, E, h));
            O = B2.a_2.provider(Y_2.a());
            P = B2.a_2.provider(com.bitmovin.player.core.T.k_2.a(l, a.y, O));
            Q = B2.a_2.provider(com.bitmovin.player.core.e0.q_2.a(d, f, h));
            R = B2.a_2.provider(com.bitmovin.player.core.D.f_2.a(a.b));
            S = B2.a_2.provider(com.bitmovin.player.core.A.Z_2.a(a.b));
            T = B2.a_2.provider(com.bitmovin.player.core.T.i_2.a(d, a.b, a.e, b.g, x, L, N, P, Q, R, S, f));
            U = B2.a_2.provider(com.bitmovin.player.core.m0.b_2.a(a.l, f, h));
            V = B2.a_2.provider(com.bitmovin.player.core.n0.c_2.a(a.l, d, f, h, a.y, J));
            W = B2.a_2.provider(com.bitmovin.player.core.n0.g_2.a(d, a.l, f, h, a.y, H));
            X = B2.a_2.provider(com.bitmovin.player.core.o0.q_2.a(b.q0));
            G2.a_2 upperYProvider = Y = B2.a_2.provider(com.bitmovin.player.core.o0.k_2.a());
            Z = B2.a_2.provider(com.bitmovin.player.core.o0.m_2.a(X, upperYProvider));
            a0 = B2.a_2.provider(com.bitmovin.player.core.o0.o_2.a(d, a.l, f, h, a.y, I, Z, l));
            b0 = B2.a_2.provider(com.bitmovin.player.core.t.K_2.a(d, f, h, a.y));
            c0 = B2.a_2.provider(com.bitmovin.player.core.B.e_2.a(d, a.l, f, h, a.y));
            // d0 reads the player scope's a0. That slot exists whenever a source component is
            // built, because the player constructor finishes its setup first.
            d0 = B2.a_2.provider(com.bitmovin.player.core.P.i_2.a(d, a.b, b.e, b.g, a.a0, h));
            G2.a_2 e0Provider = e0_2 = B2.a_2.provider(com.bitmovin.player.core.j.v_2.a(d, f, a.s));
            f0 = B2.a_2.provider(com.bitmovin.player.core.j.o_2.a(f, e0Provider));
            g0 = B2.a_2.provider(com.bitmovin.player.core.e0.g_2.a(d, f));
            h0_2 = B2.a_2.provider(com.bitmovin.player.core.e0.F_2.a(d, f, this.s, a.y));
            i0 = B2.a_2.provider(com.bitmovin.player.core.m0.p_2.a(f, h, a.r, a.l));
            j0 = B2.a_2.provider(com.bitmovin.player.core.h0.b_2.a(a.l, f, h));
            k0 = B2.a_2.provider(com.bitmovin.player.core.h0.r_2.a(f, h, a.r, a.l));
            l0 = B2.a_2.provider(com.bitmovin.player.core.h0.m_2.a(d, f, a.l));
            m0 = B2.a_2.provider(com.bitmovin.player.core.f0.e_2.a(a.l, f, h));
            n0 = B2.a_2.provider(com.bitmovin.player.core.f0.o_2.a(a.l, f, h));
            o0 = B2.a_2.provider(com.bitmovin.player.core.f0.k_2.a(f, a.r, a.l));
            p0 = B2.a_2.provider(com.bitmovin.player.core.g0.e_2.a(d, f, a.l));
            q0 = B2.a_2.provider(com.bitmovin.player.core.e0.c_2.a(d, a.l, b.g, f, h, a.y));
            // r0 is the aggregate returned by a(). It takes 32 providers, including b.p0 from the
            // playlist bindings module and the earlier aggregates x, G and T, so it must be
            // assigned last.
            r0 = B2.a_2.provider(com.bitmovin.player.core.l.h0.a(a.y, f, b.p0, i, x, G, K, T, U, V, W, a0, b0, c0, d0,
                    t, f0, Q, g0, h0_2, i0, j0, k0, l0, q, m0, n0, o0, p0, l, q0, M));
        }

        /**
         * The outer components are stored first because the setup call dereferences both. Swapping
         * these lines would make the first read of a or b throw NullPointerException.
         */
        private i_2(g_2 playerComponent, f_3 playlistComponent, String sourceId,
                com.bitmovin.player.core.C.a_2 sourceDependency, SourceLiveConfig config) {
            a = playerComponent;
            b = playlistComponent;
            a(sourceId, sourceDependency, config);
        }

        /**
         * Returns r0's value cast to com.bitmovin.player.core.l.g0.
         */
        @Override
        public com.bitmovin.player.core.l.g0 a() {
            return (com.bitmovin.player.core.l.g0) r0.get();
        }
    }

    // Ad-session-scoped component
    private static final class d_2 implements com.bitmovin.player.core.z.h_2 {
        /**
         * Ad-session slots d through j. The session reads player slots a.c, a.f, a.l, a.b, a.J and
         * a.L, and playlist slots b.e, b.n, b.x and b.o0.
         */
        private G2.a_2 d;
        private G2.a_2 e;
        private G2.a_2 f;
        private G2.a_2 g;
        private G2.a_2 h;
        private G2.a_2 i;
        private G2.a_2 j;
        private final d_2 c = this;
        private final g_2 a;
        private final f_3 b;

        /**
         * Builds the seven slots in dependency order: f before g, e and g before h, and all of d,
         * e, g, h and i before j.
         */
        private void b() {
            d = B2.a_2.provider(W_2.a(a.c, a.L, a.J));
            e = B2.a_2.provider(com.bitmovin.player.core.A.T_2.a(a.L, a.f, b.o0));
            f = B2.a_2.provider(com.bitmovin.player.core.b.G_2.a(a.f));
            g = B2.a_2.provider(S_2.a(a.L, a.f, b.o0, f));
            h = B2.a_2.provider(V_2.a(b.e, a.f, a.l, a.b, b.n, g, e, a.J));
            i = B2.a_2.provider(U_2.a(a.L, b.x, a.J));
            j = B2.a_2.provider(com.bitmovin.player.core.b.K_2.a(a.L, d, e, g, h, i, b.o0));
        }

        /**
         * Returns j's value cast to com.bitmovin.player.core.b.J_2.
         */
        @Override
        public com.bitmovin.player.core.b.J_2 a() {
            return (com.bitmovin.player.core.b.J_2) j.get();
        }

        /**
         * Both outer components are stored before b() because every provider built there reads one
         * of them.
         */
        private d_2(g_2 playerComponent, f_3 playlistComponent) {
            a = playerComponent;
            b = playlistComponent;
            b();
        }
    }

    /**
     * Source factory bound to one player and one playlist component. It keeps no other state, so
     * every source it makes shares those two outer components.
     */
    private static final class h_2 implements q_2.a_2 {
        private final g_2 a;
        private final f_3 b;

        /**
         * Passes sourceId, sourceDependency and config to B2.d_2.checkNotNull, then builds a new
         * source component, whose constructor does all of its wiring.
         */
        @Override
        public q_2 a(String sourceId, com.bitmovin.player.core.C.a_2 sourceDependency, SourceLiveConfig config) {
            B2.d_2.checkNotNull(sourceId);
            B2.d_2.checkNotNull(sourceDependency);
            B2.d_2.checkNotNull(config);
            return new i_2(a, b, sourceId, sourceDependency, config);
        }

        private h_2(g_2 playerComponent, f_3 playlistComponent) {
            a = playerComponent;
            b = playlistComponent;
        }
    }

    /**
     * Ad-session factory. create() returns a new component on each call, so slots d to j are never
     * shared between sessions, while the two outer components are.
     */
    private static final class c_2 implements com.bitmovin.player.core.z.h_2.a_2 {
        private final g_2 a;
        private final f_3 b;

        @Override
        public com.bitmovin.player.core.z.h_2 create() {
            return new d_2(a, b);
        }

        private c_2(g_2 playerComponent, f_3 playlistComponent) {
            a = playerComponent;
            b = playlistComponent;
        }
    }

    /**
     * Playlist factory bound to one player component.
     */
    private static final class e_2 implements k_2.a_2 {
        private final g_2 a;

        /**
         * Checks config with B2.d_2.checkNotNull, then builds a playlist component with a new x_2
         * playlist module and a new H_2 bindings module, so no two playlists share module
         * instances.
         */
        @Override
        public k_2 a(PlaylistConfig config) {
            B2.d_2.checkNotNull(config);
            return new f_3(a, new x_2(), new H_2(), config);
        }

        private e_2(g_2 playerComponent) {
            a = playerComponent;
        }
    }
}
