package com.galdetix.lagmobile.model;

/**
 * The signed-in student as the panic server knows them.
 */
public class PanicUser {

    /**
     * Both are fixed at construction. The matric is null after a failed sign-in, as SignInTest
     * expects.
     */
    private final String matric;
    private final String name;

    public PanicUser(String matric, String name) {
        this.matric = matric;
        this.name = name;
    }

    public String getMatric() {
        return matric;
    }

    public String getName() {
        return name;
    }
}
