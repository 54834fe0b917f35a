package hostverifier;

/**
 * Stand-in for the HMS secure-network library's strict hostname verifier (not served), under its
 * plain name: the same verifier as e5.a_2, the name the cloud engine uses.
 */
public class StrictHostnameVerifier extends e5.a_2 {
}
