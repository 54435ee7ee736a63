/*
 * Finds the Kotlin ClassDescriptor for a Java class model by one of three routes. Source-origin
 * light classes with a qualified name are read from the resolver cache. Nested classes resolve
 * their outer class recursively and look up their own name among its inner classes. Other
 * top-level classes are searched in a package fragment of their parent package. Any step that
 * finds nothing makes the whole result null.
 */
package app.java.resolve

import app.java.structure.JavaClass
import app.java.structure.LightClassOriginKind
import app.lookup.LookupLocation
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {
    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.getFqName()
        // The cache result is returned as is, even when it is null, so a source class with a name
        // never reaches the outer-class or package routes.
        if (fqName != null && javaClass.getLightClassOriginKind() === LightClassOriginKind.SOURCE) {
            return this.javaResolverCache.getClassResolvedFromSource(fqName)
        }
        val outerClass = javaClass.getOuterClass()
        if (outerClass != null) {
            // Recursion climbs outward until it reaches a source or top-level class; a null at any
            // level makes every inner lookup null.
            val resolveClass = resolveClass(outerClass)
            val unsubstitutedInnerClassesScope =
                if (resolveClass != null) resolveClass.getUnsubstitutedInnerClassesScope() else null
            val contributedClassifier =
                if (unsubstitutedInnerClassesScope != null) unsubstitutedInnerClassesScope.getContributedClassifier(
                    javaClass.getName(), LookupLocation.FROM_JAVA_LOADER
                ) else null
            // Only a ClassDescriptor counts as a match; any other classifier found under the name
            // gives null.
            if (contributedClassifier is ClassDescriptor) {
                return contributedClassifier as ClassDescriptor?
            }
            return null
        } else if (fqName == null) {
            return null
        } else {
            val packageFragment =
                packageFragmentProvider.getPackageFragments(fqName.parent()).firstOrNull()
            return if (packageFragment != null) packageFragment.findClassifierByJavaClass(javaClass) else null
        }
    }
}
