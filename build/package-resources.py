#!/usr/bin/env python3
"""Packages the app's resources with those of the AARs that Maven copied into target/aar.

Debian's aapt 1 reads only aapt1-era syntax against the API 29 framework, so the libraries' resources are
copied and adjusted first. aapt writes the resource APK that Robolectric loads and the libraries' R
classes (the app's own R.java and androidx.recyclerview's are committed). The classes inside each AAR go
to target/classes, Robolectric's test_config.properties to target/test-classes, and the stub server's
TLS key and trust stores to target/stub-tls.
"""
import fcntl
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aar')
LIB_RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
CLASSES = os.path.join(TARGET, 'classes')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
COMMITTED_R = ('com.bridelix.app', 'androidx.recyclerview')


MACROS = {}


def collect_macros(name):
    for path in glob.glob(os.path.join(AARS, name, 'res', 'values*', '*.xml')):
        with open(path, encoding='utf-8') as fh:
            MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()))


def replace_macros(text):
    return re.sub(r'@macro/([\w.]+)', lambda m: MACROS[m.group(1)], text)


def adjust_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)

    def styleable(match):
        seen = set()

        def attr(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, match.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_library_res(name):
    src = os.path.join(AARS, name, 'res')
    dst = os.path.join(LIB_RES, name)
    os.makedirs(dst)
    for folder in sorted(os.listdir(src)):
        version = re.search(r'-v(\d+)', folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            out = os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            if folder.startswith('values'):
                text = adjust_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            text = replace_macros(text)
            with open(out, 'w', encoding='utf-8') as fh:
                fh.write(text)
    return dst


def library_package(name):
    with open(os.path.join(AARS, name, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def up_to_date():
    if not os.path.exists(APK):
        return False
    built = os.path.getmtime(APK)
    inputs = [MANIFEST, os.path.abspath(__file__)] + glob.glob(os.path.join(AARS, '*.aar'))
    inputs += glob.glob(os.path.join(ROOT, 'src', 'main', 'res', '**'), recursive=True)
    return all(os.path.getmtime(path) < built for path in inputs)


def main():
    if up_to_date():
        return
    for aar in glob.glob(os.path.join(AARS, '*.aar')):
        if not os.path.isdir(aar[:-len('.aar')]):
            with zipfile.ZipFile(aar) as z:
                z.extractall(aar[:-len('.aar')])
    shutil.rmtree(LIB_RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    packages = []
    names = sorted(n for n in os.listdir(AARS) if not n.endswith('.aar'))
    for name in names:
        collect_macros(name)
    for name in names:
        aar = os.path.join(AARS, name)
        for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith('META-INF/')])
        if os.path.isdir(os.path.join(aar, 'res')):
            res_dirs.append(copy_library_res(name))
        r_txt = os.path.join(aar, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            package = library_package(name)
            if package not in COMMITTED_R and package not in packages:
                packages.append(package)

    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
               '-J', GEN, '-F', APK, '--extra-packages', ':'.join(packages)]
    for res in res_dirs:
        command += ['-S', res]
    subprocess.run(command, check=True)
    os.remove(os.path.join(GEN, 'com', 'bridelix', 'app', 'R.java'))
    # android:lStar (API 31) is unknown to aapt's framework; its slot in ColorStateListItem reads the
    # library's own lStar attribute instead.
    for r_java in glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True):
        with open(r_java, encoding='utf-8') as fh:
            text = fh.read()
        text = re.sub(r'( +)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);',
                      r'\g<0>\n\1public static \2int ColorStateListItem_android_lStar = \3;', text)
        with open(r_java, 'w', encoding='utf-8') as fh:
            fh.write(text)

    tools = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w', encoding='utf-8') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bridelix.app\n'
                 % (MANIFEST, APK))

    tls = os.path.join(TARGET, 'stub-tls')
    if not os.path.exists(os.path.join(tls, 'truststore.p12')):
        os.makedirs(tls, exist_ok=True)
        store = ['-storetype', 'PKCS12', '-storepass', 'changeit']
        subprocess.run(['keytool', '-genkeypair', '-alias', 'localhost', '-keyalg', 'RSA', '-keysize', '2048',
                        '-dname', 'CN=localhost', '-ext', 'SAN=dns:localhost,ip:127.0.0.1', '-validity', '3650',
                        '-keystore', os.path.join(tls, 'server.p12')] + store, check=True)
        subprocess.run(['keytool', '-exportcert', '-alias', 'localhost', '-file', os.path.join(tls, 'server.cer'),
                        '-keystore', os.path.join(tls, 'server.p12')] + store, check=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'localhost',
                        '-file', os.path.join(tls, 'server.cer'),
                        '-keystore', os.path.join(tls, 'truststore.p12')] + store, check=True)


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    with open(os.path.join(TARGET, '.package-resources.lock'), 'w') as lock:
        # Builds that share one target folder take turns here.
        fcntl.flock(lock, fcntl.LOCK_EX)
        main()
