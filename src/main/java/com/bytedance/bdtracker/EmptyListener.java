package com.bytedance.bdtracker;

/**
 * Every callback is a no-op, for places that need an aqy but should react to nothing.
 */
public class EmptyListener implements aqy {
    @Override
    public void a() {

    }

    @Override
    public void a(ais producerRequest) {

    }

    @Override
    public void a(aqs<?, ?> producerContext) {

    }

    @Override
    public void b() {

    }

    @Override
    public void b(ais producerRequest) {

    }

    @Override
    public void b(aqs<?, ?> producerContext) {

    }

    @Override
    public void c() {

    }

    @Override
    public void c(ais producerRequest) {

    }

    @Override
    public void d() {

    }

    @Override
    public void d(ais producerRequest) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
