/*
 * InstanceFactory that makes each object by reflection, calling the stored class's accessible
 * no-argument constructor on every create.
 */
package com.app.imaging;

public class ClassInstanceFactory<T> implements InstanceFactory<T> {
    private Class<? extends T> instanceClass;

    public ClassInstanceFactory(Class<? extends T> instanceClass) {
        this.instanceClass = instanceClass;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return instanceClass.newInstance();
    }
}
