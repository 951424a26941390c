// Stand-in for the consent SDK's status (no registry here serves it): only the status it answers.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
