// Stand-in for the Apptimize SDK's description of one experiment that the user is enrolled in.
package com.apptimize;

public interface ApptimizeTestInfo {
    String getTestName();

    String getTestId();

    String getEnrolledVariantName();

    String getEnrolledVariantId();
}
