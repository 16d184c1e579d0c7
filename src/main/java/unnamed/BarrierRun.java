/*
 * Derives one value for an o8 widget from the nodes of the widgets it lists. d links node h both
 * ways to one node per listed child, chosen by the o8's s0, and to two of the o8's own nodes. a
 * then takes the smallest or largest linked child value and adds u0, and e copies h.g into the
 * o8's Y or Z.
 */
package unnamed;

import java.util.ArrayList;

public final class BarrierRun extends ul0 {

    public BarrierRun(ie widgetRun) {
        super(widgetRun);
    }

    @Override
    public final void f() {
        this.c = null;
        this.h.c();
    }

    @Override
    public final void e() {
        // s0 0 or 1 writes to Y; any other value writes to Z.
        if (this.b instanceof o8) {
            int orientation = ((o8) this.b).s0;
            if (orientation == 0 || orientation == 1) {
                this.b.Y = this.h.g;
            } else {
                this.b.Z = this.h.g;
            }
        }
    }

    @Override
    public final void d() {
        if (this.b instanceof o8) {
            this.h.b = true;
            o8 barrierWidget = (o8) this.b;
            int orientation = barrierWidget.s0;
            boolean allowsGoneWidget = barrierWidget.t0;
            // Each case sets h.e to its own code, 4 to 7, and takes d.h, d.i, e.h or e.i from each
            // child for s0 0 to 3. Children whose g0 is 8 are skipped unless t0 is set.
            switch (orientation) {
                case 0:
                    this.h.e = 4;
                    for (int i = 0; i < barrierWidget.r0; i++) {
                        ie child = barrierWidget.q0[i];
                        if (allowsGoneWidget || child.g0 != 8) {
                            ji target = child.d.h;
                            target.k.add(this.h);
                            this.h.l.add(target);
                        }
                    }
                    // addDependency puts the o8's own nodes in h.k, not h.l, so a never reads
                    // them.
                    addDependency(this.b.d.h);
                    addDependency(this.b.d.i);
                    break;
                case 1:
                    this.h.e = 5;
                    for (int i = 0; i < barrierWidget.r0; i++) {
                        ie child = barrierWidget.q0[i];
                        if (allowsGoneWidget || child.g0 != 8) {
                            ji target = child.d.i;
                            target.k.add(this.h);
                            this.h.l.add(target);
                        }
                    }
                    addDependency(this.b.d.h);
                    addDependency(this.b.d.i);
                    break;
                case 2:
                    this.h.e = 6;
                    for (int i = 0; i < barrierWidget.r0; i++) {
                        ie child = barrierWidget.q0[i];
                        if (allowsGoneWidget || child.g0 != 8) {
                            ji target = child.e.h;
                            target.k.add(this.h);
                            this.h.l.add(target);
                        }
                    }
                    addDependency(this.b.e.h);
                    addDependency(this.b.e.i);
                    break;
                case 3:
                    this.h.e = 7;
                    for (int i = 0; i < barrierWidget.r0; i++) {
                        ie child = barrierWidget.q0[i];
                        if (allowsGoneWidget || child.g0 != 8) {
                            ji target = child.e.i;
                            target.k.add(this.h);
                            this.h.l.add(target);
                        }
                    }
                    addDependency(this.b.e.h);
                    addDependency(this.b.e.i);
                    break;
            }
        }
    }

    @Override
    public final void a(gi system) {
        // Casts without a check, so b must be an o8 here.
        o8 barrier = (o8) this.b;
        int orientation = barrier.s0;
        // min starts at -1 as a no-value marker, so an empty h.l gives u0 - 1 for s0 0 or 2 and u0
        // otherwise.
        int min = -1;
        int max = 0;
        ArrayList nodes = this.h.l;
        for (int i = 0; i < nodes.size(); i++) {
            int value = ((ji) nodes.get(i)).g;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // Child values 10, 30 and 20 with u0 = 5 give 15 for s0 0 and 35 for s0 1.
        if (orientation == 0 || orientation == 2) {
            this.h.d(min + barrier.u0);
        } else {
            this.h.d(max + barrier.u0);
        }
    }

    @Override
    public final boolean k() {
        return false;
    }

    /**
     * Links both ways, in the opposite direction to the child links made in d.
     */
    public final void addDependency(ji node) {
        ji h = this.h;
        h.k.add(node);
        node.l.add(h);
    }

}
